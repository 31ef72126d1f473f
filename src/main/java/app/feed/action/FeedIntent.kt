/*
 * Defines the closed set of FeedIntent events: each case without data is a data object, a single
 * shared instance, and each case that needs data is a data class holding it. Because the interface
 * is sealed, a when over FeedIntent can list every case and need no else branch.
 */
package app.feed.action

import app.videoview.SystemCard
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.report.domain.ComplaintObject
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.user.video.domain.model.VideoFeedFilterType
import app.mvi.UiEffect

/**
 * One-off events the feed's side effects send to its screen: pager moves, screens to open,
 * dialogs and snackbars (see VideoFeedEventHandler).
 */
sealed interface FeedIntent : UiEffect {
    /**
     * Cases with no payload: as data objects, their toString prints the plain case name, and
     * equality holds for the one instance of each.
     */
    data object ClearFrameIntent : FeedIntent
    data object CloseScreenIntent : FeedIntent
    data object OpenContentRegionIntent : FeedIntent
    data object OpenDebugMenuIntent : FeedIntent
    data object OpenMyProfileIntent : FeedIntent
    data object OpenSearchScreenIntent : FeedIntent
    data object OpenSearchUsersScreenIntent : FeedIntent
    data object ReloadAfterAuthorizationIntent : FeedIntent
    data object PlayVideoIntent : FeedIntent
    data object ScrollToNextFrameIntent : FeedIntent
    data object ScrollToTopIntent : FeedIntent
    data object SwitchToRecommendedIntent : FeedIntent
    data object OpenVideoOnModerationInfoIntent : FeedIntent
    data object ShowRateDialogIntent : FeedIntent
    data object ShowBlockedDialogIntent : FeedIntent
    data object ShowContentBlockedDialogIntent : FeedIntent
    data object UserBlockedIntent : FeedIntent
    data object VoteDisabledIntent : FeedIntent
    data object VideoBlockedErrorIntent : FeedIntent
    data object VideoForbiddenIntent : FeedIntent
    data object RemoveVoteErrorIntent : FeedIntent
    data object ShowVideoQualitySheetIntent : FeedIntent
    data object CloseVideoQualitySheetIntent : FeedIntent

    /**
     * Unlike ScrollToNextFrameIntent and ScrollToTopIntent, which name no position, this case
     * carries the target index.
     */
    data class ScrollToFrameIntent(val index: Int) : FeedIntent
    /**
     * videoId is a getter over frame.id, not a constructor property, so it is left out of equals,
     * hashCode, copy and toString; two intents with the same frame are equal.
     */
    data class ShowHideFrameConfirmDialogIntent(val frame: SystemCard) : FeedIntent {
        val videoId: String get() = frame.id
    }
    data class ShowDeleteFrameConfirmDialogIntent(val frame: SystemCard) : FeedIntent {
        val videoId: String get() = frame.id
    }
    data class ShareFrameIntent(val shareInfo: String) : FeedIntent
    data class ShowBlockUserDialogIntent(val userId: String) : FeedIntent
    data class OpenReportVideoScreenIntent(val videoId: String, val complaintObject: ComplaintObject) : FeedIntent
    data class ShowFrameMenuIntent(val frame: SystemCard) : FeedIntent
    data class OpenCommentsIntent(val video: UserVideoEntity, val filterType: VideoFeedFilterType) : FeedIntent
    data class OpenLikesIntent(val likesId: String) : FeedIntent
    data class OpenOtherUserIntent(val otherUserId: String) : FeedIntent
    data class OpenChallengeIntent(val challengeId: String) : FeedIntent
    data class ShowCommonErrorIntent(val commonException: CommonException) : FeedIntent
    data class OpenMarketPageIntent(val url: String) : FeedIntent
    /**
     * Unlike OpenMarketPageIntent, this case also carries a screenName next to the URL.
     */
    data class OpenUrlIntent(val url: String, val screenName: String) : FeedIntent
}
