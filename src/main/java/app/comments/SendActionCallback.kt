/*
 * A no-argument callback that sends one store action built from target, picked by kind.
 */
package app.comments

import app.feed.action.ShowFrameMenuClick
import app.modules.SuggestionClick
import app.store.StoreLambda
import app.videoview.SystemCard
import comments.Author

private class SendActionCallback(
    private val kind: Int,
    private val sendAction: StoreLambda,
    private val target: Any
) : Function0<Unit> {
    override operator fun invoke() {
        when (kind) {
            // Any kind other than 0 casts target to UserVideoCard; a target of the wrong type
            // throws ClassCastException.
            0 -> sendAction(SuggestionClick(target as Author.User))
            else -> sendAction(ShowFrameMenuClick(target as SystemCard.UserVideoCard))
        }
    }
}
