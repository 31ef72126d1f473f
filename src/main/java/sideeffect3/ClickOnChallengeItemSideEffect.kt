/*
 * Handles a click on a challenge item in search: it dispatches an event that opens the clicked
 * item by its id, then tells tracking that a challenge was opened.
 */
package sideeffect3

import app.analytics3.ChallengeTrackingConfig
import discovery.challenges.search.ChallengeSearchAction
import discovery.challenges.search.ChallengeSearchEvent
import discovery.challenges.search.ChallengeSearchResult
import app.mvi.EffectHandler
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

class ClickOnChallengeItemSideEffect(
    private val eventsDispatcher: EffectHandler<ChallengeSearchEvent>,
    private val challengesTrack: ChallengeTrackingConfig,
) : TypedSideEffect<ChallengeSearchAction.ClickOnChallengeItem, ChallengeSearchResult> {
    /**
     * The action class this side effect declares it handles.
     */
    override fun actionClass() = ChallengeSearchAction.ClickOnChallengeItem::class.java

    override suspend fun handle(action: ChallengeSearchAction.ClickOnChallengeItem, produceResult: ProduceNextActionReference<ChallengeSearchResult>) {
        eventsDispatcher.handleEffect(ChallengeSearchEvent.OpenSearchItemEvent(action.itemId))
        // Tracking runs after the open event is dispatched, and produceResult is never called
        // here.
        challengesTrack.openChallenge()
    }
}
