/*
 * Handles the challenge Next action by resolving the localized terms-of-use document URL and
 * emitting it as an OpenLink event.
 */
package app.sideeffect

import document.DocumentLocaleUseCase
import udf.composite.SideEffect
import app.mvi.EffectHandler
import app.challenge.ChallengeLink
import app.challenge.ChallengeNavigation
import us.calrivo.documents.domain.entity.Document

class TermsOfUseClickSideEffect(
    private val eventDispatcher: EffectHandler<ChallengeLink>,
    private val getDocumentUseCase: DocumentLocaleUseCase,
) : SideEffect<ChallengeNavigation.Next> {

    override suspend fun handle(action: ChallengeNavigation.Next) {
        execute()
    }

    private suspend fun execute() {
        // Nothing is caught here, so a failure in the lookup propagates out of handle and no event
        // is sent.
        val url = getDocumentUseCase.getLocalizedDocument(Document.TERMS_OF_USE)
        eventDispatcher.handleEffect(ChallengeLink.OpenLink(url))
    }

}
