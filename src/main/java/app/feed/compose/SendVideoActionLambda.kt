package app.feed.compose

import app.profile2.ProfileDestination
import app.profile2.Navigate
import profileScreen.SendActions

// Opens the video with the given id and author through the profile send action.
internal class SendVideoActionLambda(
    private val sendActions: SendActions,
) : Function2<String, String, Unit> {
    
    /**
     * Arguments arrive as video id then author user id; swapping them would open the wrong video
     * or profile.
     */
    override fun invoke(p1: String, p2: String) {
        val videoId = p1
        val authorUserId = p2
        sendActions.profileSendAction(Navigate(ProfileDestination.Video(videoId, authorUserId)))
    }
}
