/*
 * Packs several unrelated callbacks into one function object. The constructor's kind picks a
 * branch in invoke, and that branch casts the input and the two captured values to its own types.
 * Kind 0 returns a ChallengesState with a new text filter and a restarted page key. Kind 1 fills
 * an analytics event builder, and kind 3 reports a feed position and then sends Play. A wrong
 * value type throws ClassCastException, and an unknown kind throws IllegalArgumentException.
 */
package challenge.sideeffects

import analytics.events.EventBuilder
import analytics.events.Param
import analytics2.BaseFrameTracker
import app.feed.action.FeedIntent
import app.feed.action.ScreenAction
import challenge.model.ChallengeFilter
import challenges.ChallengesState

// Single callable whose behaviour is selected by [kind]; payload and capture are the captured values.
class ActionLambda(
    private val payload: Any?, private val kind: Int, private val capture: Any?
) : (Any) -> Any? {
    override fun invoke(input: Any): Any =
        when (kind) {
            0 -> {
                val state = input as ChallengesState
                val filter = payload as ChallengeFilter.ByText
                val query = capture as String
                // The filter's text becomes the query, and nextPageKey is cleared so that the next
                // page request sends no key.
                state.copy(
                    challengeSource = filter.copy(text = query),
                    pagingState = state.pagingState.copy(nextPageKey = null)
                )
            }
            1 -> {
                val tracker = input as EventBuilder
                val payloads = payload as Array<Param<*>>
                val screen = capture as BaseFrameTracker<*>

                // Builds the token path Feed, then the screen's feedName, then Confirm, before
                // adding the captured params.
                tracker.tokens.nested("Feed").nested(screen.feedName).tokenFor("Confirm")
                tracker.params.addAll(payloads)
                Unit
            }


            3 -> {
                val position = input as Int
                val onFeedPositionChanged = payload as (Int) -> Unit
                val sendExternal = capture as (ScreenAction) -> Unit
                // The position callback runs before Play is sent, so anything reacting to Play
                // already sees the new position.
                onFeedPositionChanged(position)
                sendExternal(ScreenAction.Play)
                Unit
            }

            else -> throw IllegalArgumentException("kind $kind")
        }
}
