/*
 * Lists the one-off effects the challenge search screen can emit: opening an item by id, and the
 * screen loaded, closed and retry signals.
 */
package discovery.challenges.search

import app.mvi.UiEffect

sealed class ChallengeSearchEvent : UiEffect {
    data class OpenSearchItemEvent(val itemId: String) : ChallengeSearchEvent()

    object ScreenLoadedEvent : ChallengeSearchEvent()
    object ScreenClosedEvent : ChallengeSearchEvent()
    object ScreenRetryEvent : ChallengeSearchEvent()
}
