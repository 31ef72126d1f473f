/*
 * Answers a terms-of-use request by looking up the localized terms-of-use document URL and
 * dispatching an event that shows it in a link view screen; execute ignores the request's contents
 * and can also be called on its own.
 */
package app.deeplink

import document.DocumentLocaleUseCase
import app.main2.NavigationEvent
import app.main2.TermsOfUseRequest
import app.mvi.EffectHandler
import udf.composite.SideEffect
import us.calrivo.documents.domain.entity.Document

class TermsOfUseOpenSideEffect(
    private val eventDispatcher: EffectHandler<NavigationEvent.OpenLinkViewScreen>,
    private val getDocumentUseCase: DocumentLocaleUseCase,
) : SideEffect<TermsOfUseRequest> {
    override suspend fun handle(event: TermsOfUseRequest) {
        execute()
    }

    suspend fun execute() {
        val url = getDocumentUseCase.getLocalizedDocument(Document.TERMS_OF_USE)
        eventDispatcher.handleEffect(NavigationEvent.OpenLinkViewScreen(url))
    }
}
