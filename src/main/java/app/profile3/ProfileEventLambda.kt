/*
 * Wraps one of three profile clicks as a no-argument callback: the kind number picks which store
 * action is built from the stored argument, and that action is sent through the store lambda when
 * invoked.
 */
package app.profile3

import app.profile2.ProfileDestination.EditProfile as EditProfileDestination
import app.profile2.navigate
import app.modules.SuggestionClick
import app.store.StoreLambda
import app.videoview.SystemCard
import app.feed.action.VideoLikeClick
import app.session.MyProfileEntity
import comments.Author

internal class ProfileEventLambda(
    private val kind: Int,
    private val sendAction: StoreLambda,
    private val argument: Any
) : Function0<Unit> {

    override fun invoke() {
        // The argument is cast to the type its kind expects, so a mismatched pair fails with
        // ClassCastException only when the callback runs.
        when (kind) {
            0 -> {
                val sendAction = sendAction
                val profile = argument as MyProfileEntity
                sendAction.invoke(app.profile2.Navigate(EditProfileDestination(profile)))
            }

            1 -> {
                val sendAction = sendAction
                val suggestion = argument as Author.User
                sendAction.invoke(SuggestionClick(suggestion))
            }

            else -> {
                val sendAction = sendAction
                // Every kind other than 0 or 1 lands here; for example, kind 2 or -1 likes the
                // card's video.
                val userVideoCard = argument as SystemCard.UserVideoCard
                sendAction.invoke(VideoLikeClick(userVideoCard.video))
            }
        }
    }
}
