/*
 * Wraps a store's action sender in a no-argument function that sends one fixed action, chosen by
 * kind at construction, each time it is called.
 */
package app.compose.content

import app.upload.mvi.PreviewAction
import app.paging.PagingAction
import app.paging.PagingEvent
import app.store.StoreLambda
import challenges.ChallengesAction

// Sends one of three fixed actions, picked by kind.
class SendActionThunk(
    private val sendAction: StoreLambda,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            // Kind 0 asks for the next page of challenges, kind 1 sends a back press, and any
            // other kind sends a generic load-more paging event.
            0 -> sendAction(ChallengesAction.Paging(PagingAction.GetMore))
            1 -> sendAction(PreviewAction.OnBackPressed)
            else -> sendAction(PagingEvent.LoadMoreAction(PagingAction.GetMore))
        }
    }
}
