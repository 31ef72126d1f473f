/*
 * Lists the commands the feed screen is told to carry out: playback, navigation, sheets and menus.
 * Payload-free commands are data objects; the rest are data classes holding the ids or entities
 * each target needs. It does not extend Action, so these stay apart from the action types in this
 * package.
 */
package app.feed.action

import app.videoview.SystemCard
import us.calrivo.report.domain.ComplaintObject
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.user.video.domain.model.VideoFeedFilterType

sealed interface ScreenAction {
    data object Play : ScreenAction
    data object PausePlayBack : ScreenAction
    data object ResumePlayBack : ScreenAction
    data class OpenChallenge(val id: String) : ScreenAction
    data object CloseScreen : ScreenAction
    data object ReloadAfterAuthorization : ScreenAction
    data object OpenContentRegion : ScreenAction
    data object ClearLastPlayingUrl : ScreenAction
    data object OpenSearchScreen : ScreenAction
    data object OpenSearchUsersScreen : ScreenAction
    /**
     * Needs the user id, whereas OpenMyProfile below carries nothing.
     */
    data class OpenOtherUser(val userId: String) : ScreenAction
    data object OpenMyProfile : ScreenAction
    data object SwitchToRecommended : ScreenAction
    data class OpenLikes(val id: String) : ScreenAction
    /**
     * Passes the whole video entity and its feed filter type, not just an id.
     */
    data class OpenComments(val video: UserVideoEntity, val filterType: VideoFeedFilterType) : ScreenAction
    data class ShareFrame(val shareInfo: String) : ScreenAction
    /**
     * Reporting needs both the frame id and a ComplaintObject describing what is reported.
     */
    data class OpenReportFrameScreen(val frameId: String, val complaintObject: ComplaintObject) : ScreenAction
    /**
     * Accepts any SystemCard, so every card type can open the frame menu.
     */
    data class ShowFrameMenu(val frame: SystemCard) : ScreenAction
    data object OpenDebugMenu : ScreenAction
    /** The local feed loaded with no video in it: there is nothing to play. */
    data object EmptyFeed : ScreenAction
    /** The video quality sheet of the local feed was shown or hidden. */
    data class VideoQualitySheetVisibilityChanged(val visible: Boolean) : ScreenAction
}
