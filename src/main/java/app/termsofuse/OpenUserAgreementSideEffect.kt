/*
 * Handles OpenUserAgreement. It fetches the locale-specific terms-of-use document from
 * DocumentLocaleUseCase and passes the result unchanged to the dispatcher as an OpenLinkAction. No
 * screen state is read or changed.
 */
package app.termsofuse

import app.eula.state.NavigationAction
import app.eula.state.OpenUserAgreement
import document.DocumentLocaleUseCase
import app.mvi.EffectHandler
import udf.composite.SideEffect
import us.calrivo.documents.domain.entity.Document

internal class OpenUserAgreementSideEffect(
    private val eventDispatcher: EffectHandler<NavigationAction>,
    private val getDocumentUseCase: DocumentLocaleUseCase
) : SideEffect<OpenUserAgreement> {
    override suspend fun handle(action: OpenUserAgreement) = execute()

    suspend fun execute() {
        val pair = getDocumentUseCase.getLocalizedDocument(Document.TERMS_OF_USE)
        eventDispatcher.handleEffect(NavigationAction.OpenLinkAction(pair))
    }
}
