/*
 * Handles any ThirdPartyState action by fetching the localized terms-of-use link and sending it as
 * an open-link navigation effect. The action's contents are ignored.
 */
package app.termsofuse

import app.eula.state.NavigationAction
import app.eula.state.ThirdPartyState
import document.DocumentLocaleUseCase
import app.mvi.EffectHandler
import udf.composite.SideEffect
import us.calrivo.documents.domain.entity.Document

class TermsOfUseSideEffect(
    private val eventDispatcher: EffectHandler<NavigationAction>,
    private val getDocumentUseCase: DocumentLocaleUseCase
) : SideEffect<ThirdPartyState> {
    override suspend fun handle(action: ThirdPartyState) = acceptTermsOfUse()

    private suspend fun acceptTermsOfUse() {
        // The navigation effect is sent only after this lookup completes.
        val link = getDocumentUseCase.getLocalizedDocument(Document.TERMS_OF_USE)
        eventDispatcher.handleEffect(NavigationAction.OpenLinkAction(link))
    }
}
