/*
 * Reacts to a DismissAction by looking up localized document URLs through DocumentLocaleUseCase.
 * It then hands all of them to the agreements state in a single UpdateCalrivoUrls action.
 */
package auth.agreement.sideeffect

import agreements.AgreementsAction
import agreements.AgreementsState
import agreements.DismissAction
import document.DocumentLocaleUseCase
import app.mvi.Action
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.documents.domain.entity.Document

class InitializeSideEffect(
    private val stateUpdater: ActionDispatcher<AgreementsState, AgreementsAction>,
    private val getDocumentUseCase: DocumentLocaleUseCase
) : SideEffect<DismissAction> {
    override suspend fun handle(action: DismissAction) {
        execute()
    }

    /**
     * Can be called directly as well as through handle. The lookups run one after another, and the
     * state is dispatched only once, after every lookup has returned.
     */
    suspend fun execute() {
        val privacyPolicyUrl = getDocumentUseCase.getLocalizedDocument(Document.PRIVACY_POLICY)
        val termsOfUseUrl = getDocumentUseCase.getLocalizedDocument(Document.TERMS_OF_USE)
        val userAgreementUrl = getDocumentUseCase.getLocalizedDocument(Document.TERMS_OF_USE)
        stateUpdater.dispatch(
            AgreementsAction.UpdateCalrivoUrls(privacyPolicyUrl, termsOfUseUrl, userAgreementUrl)
        )
    }
}
