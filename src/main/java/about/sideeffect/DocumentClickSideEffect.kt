/*
 * Handles a document click in two steps. It first makes a tracking call for the privacy policy or
 * the terms of use. It then gets a string for the document from the locale use case and asks the
 * effect handler to open that string in a browser.
 */
package about.sideeffect

import app.ui.events.DocumentClick
import app.ui.events.NavigationEvent
import app.ui.events.ScreenTrack
import document.DocumentLocaleUseCase
import app.mvi.EffectHandler
import udf.composite.SideEffect
import us.calrivo.documents.domain.entity.Document

class DocumentClickSideEffect(
    private val eventDispatcher: EffectHandler<NavigationEvent>,
    private val getDocumentUseCase: DocumentLocaleUseCase,
    private val aboutTrack: ScreenTrack,
) : SideEffect<DocumentClick> {
    override suspend fun handle(action: DocumentClick) {
        // Other document kinds get no tracking call but are still opened.
        when (action.document) {
            Document.PRIVACY_POLICY
            -> aboutTrack.callPrivacyPolicy()
            Document.TERMS_OF_USE
            -> aboutTrack.callTermsOfUse()
            else -> {}
        }
        val document: String = getDocumentUseCase.getLocalizedDocument(action.document)
        eventDispatcher.handleEffect(NavigationEvent.OpenBrowser(document))
    }
}
