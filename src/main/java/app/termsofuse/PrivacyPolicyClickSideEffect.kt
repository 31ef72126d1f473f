/*
 * Handles CookiePolicyState. It fetches the locale-specific Document.PRIVACY_POLICY and dispatches
 * it as an OpenLinkAction, in the same way as the user-agreement effect but with a different
 * document.
 */
package app.termsofuse

import app.eula.state.NavigationAction
import app.eula.state.CookiePolicyState
import document.DocumentLocaleUseCase
import app.mvi.EffectHandler
import udf.composite.SideEffect
import us.calrivo.documents.domain.entity.Document

internal class PrivacyPolicyClickSideEffect(
    private val eventDispatcher: EffectHandler<NavigationAction>,
    private val getDocumentUseCase: DocumentLocaleUseCase
) : SideEffect<CookiePolicyState> {
    override suspend fun handle(action: CookiePolicyState) = execute()

    suspend fun execute() {
        val pair = getDocumentUseCase.getLocalizedDocument(Document.PRIVACY_POLICY)
        eventDispatcher.handleEffect(NavigationAction.OpenLinkAction(pair))
    }
}
