package app.feedui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import app.errors.handleException
import app.feed.action.FeedIntent
import app.feed.action.ScreenAction
import app.snackbar.showSnackbarMessage
import app.store.EventChannel
import app.store.StoreLambda
import us.calrivo.coreui.compose.uicomponents.dialogs.AlertTrack
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun VideoFeedEventHandler(
    eventDispatcher: EventChannel,
    snackbarHostState: SnackbarHostState,
    sendExternal: (ScreenAction) -> Unit,
    pagerState: PagerState?,
    sendAction: StoreLambda,
    videoQualitySheetState: SheetState,
    screenName: String
) {

    val context = LocalContext.current
    // Strings are resolved during composition because the event lambda cannot call stringResource
    // itself.
    val videoIsBlockedError = stringResource(id = R.string.video_feed_screen_video_blocked_error)
    val videoIsForbiddenError =
        stringResource(id = R.string.video_feed_screen_video_forbidden_error)
    val videoSetToHiddenError =
        stringResource(id = R.string.video_feed_screen_video_set_to_hidden_error)
    val videoVoteAccepted =
        stringResource(id = app.sharedresources.R.string.common_feed_screen_video_vote_accepted)
    val anotherErrorMessage =
        stringResource(id = R.string.video_feed_screen_another_remove_vote_error)
    // A new WebBrowser is built on each recomposition, but only the first instance is remembered
    // and used for opening URLs.
    val newBrowser = WebBrowser(LocalContext.current, LocalUriHandler.current)
    val browser = remember { newBrowser }
    // Each FeedIntent received on the UI side is mapped to a pager move, an external screen
    // action, an alert or a snackbar; the when must stay exhaustive over FeedIntent.
    eventDispatcher.collectOnUi<FeedIntent>({ event ->
        when (event) {
            FeedIntent.ClearFrameIntent -> pagerState?.scrollToPage(0)
            FeedIntent.CloseScreenIntent -> sendExternal(ScreenAction.CloseScreen)
            FeedIntent.OpenContentRegionIntent -> sendExternal(ScreenAction.OpenContentRegion)
            FeedIntent.OpenDebugMenuIntent -> sendExternal(ScreenAction.OpenDebugMenu)
            FeedIntent.OpenMyProfileIntent -> sendExternal(ScreenAction.OpenMyProfile)
            FeedIntent.OpenSearchScreenIntent -> sendExternal(ScreenAction.OpenSearchScreen)
            FeedIntent.OpenSearchUsersScreenIntent -> sendExternal(ScreenAction.OpenSearchUsersScreen)

            FeedIntent.ReloadAfterAuthorizationIntent -> sendExternal(ScreenAction.ReloadAfterAuthorization)
            FeedIntent.PlayVideoIntent -> sendExternal(ScreenAction.Play)
            // Advances by one page from the current page with no bound check against pageCount.
            FeedIntent.ScrollToNextFrameIntent -> pagerState?.apply {
                animateScrollToPage(
                    currentPage + 1
                )
            }
            is FeedIntent.ScrollToFrameIntent -> if ((pagerState?.pageCount ?: 0) > event.index) {
                pagerState?.animateScrollToPage(event.index)
            }
            // The last playing URL is cleared before scrolling to the top.
            FeedIntent.ScrollToTopIntent -> {
                sendExternal(ScreenAction.ClearLastPlayingUrl)
                pagerState?.animateScrollToPage(0)
            }
            FeedIntent.SwitchToRecommendedIntent -> sendExternal(ScreenAction.SwitchToRecommended)
            is FeedIntent.OpenVideoOnModerationInfoIntent ->
                showDisabledAlert(context = context, alertTrackName = screenName, alertName = "Moderation") {}
            is FeedIntent.ShowRateDialogIntent -> {
                // Confirming the rate dialog opens the market page first, then reports the rating
                // action to the store.
                showAlert(
                    context = context,
                    alertTrackName = screenName,
                    alertName = "Rate",
                    type = AlertTrack.TrackType.FunnelWithAlertName
                ) {
                    context.openMarketPage()
                    sendAction(VideoFeedAction.RateAppAction)
                }
            }
            is FeedIntent.ShowHideFrameConfirmDialogIntent -> showDisabledAlert(
                context = context,
                alertTrackName = screenName,
                alertName = "Hide"
            ) { sendAction(VideoFeedAction.HideFrameAction(event.videoId)) }
            is FeedIntent.ShowDeleteFrameConfirmDialogIntent -> showDisabledAlert(
                context = context,
                alertTrackName = screenName,
                alertName = "Delete"
            ) { sendAction(VideoFeedAction.DeleteFrameAction(event.videoId)) }
            is FeedIntent.ShareFrameIntent -> sendExternal(ScreenAction.ShareFrame(event.shareInfo))
            is FeedIntent.ShowBlockUserDialogIntent -> showDisabledAlert(
                context = context,
                alertTrackName = screenName,
                alertName = "Block"
            ) { sendAction(VideoFeedAction.BlockUserAction(event.userId)) }
            FeedIntent.ShowBlockedDialogIntent -> showDisabledAlert(
                context = context,
                alertTrackName = screenName,
                alertName = "Blocked"
            ) { context.openSupport() }
            is FeedIntent.OpenReportVideoScreenIntent -> sendExternal(
                ScreenAction.OpenReportFrameScreen(
                    videoId = event.videoId,
                    complaintObject = event.complaintObject
                )
            )
            is FeedIntent.ShowFrameMenuIntent -> sendExternal(ScreenAction.ShowFrameMenu(event.frame))
            is FeedIntent.OpenLikesIntentMarker -> throw NullPointerException()
            is FeedIntent.OpenCommentsIntent -> sendExternal(
                ScreenAction.OpenComments(
                    video = event.video,
                    filterType = event.filterType
                )
            )
            is FeedIntent.OpenLikesIntent -> sendExternal(ScreenAction.OpenLikes(event.likesId))
            is FeedIntent.OpenOtherUserIntent -> sendExternal(ScreenAction.OpenOtherUser(event.otherUserId))
            is FeedIntent.OpenChallengeIntent -> sendExternal(ScreenAction.OpenChallenge(event.challengeId))
            is FeedIntent.ShowCommonErrorIntent -> snackbarHostState.handleException(
                exception = event.commonException,
                context = context,
                analyticsScreenName = screenName,
                onRetry = { sendAction(VideoFeedAction.RefreshPagerAction) },
                onLogout = { sendAction(VideoFeedAction.LogoutAction) }
            )
            // After blocking a user the pager is refreshed, then a success snackbar with the
            // hidden-video message is shown.
            FeedIntent.UserBlockedIntent -> {
                sendAction(VideoFeedAction.RefreshPagerAction)
                snackbarHostState.showSnackbarMessage(videoSetToHiddenError, SnackbarType.SUCCESS)
            }
            // Despite the name, the vote-accepted string is shown here as a negative snackbar.
            FeedIntent.VoteDisabledIntent -> snackbarHostState.showSnackbarMessage(
                videoVoteAccepted,
                SnackbarType.NEGATIVE
            )
            FeedIntent.VideoBlockedErrorIntent -> snackbarHostState.showSnackbarMessage(
                videoIsBlockedError,
                SnackbarType.NEGATIVE
            )
            FeedIntent.VideoForbiddenIntent -> snackbarHostState.showSnackbarMessage(
                videoIsForbiddenError,
                SnackbarType.NEGATIVE
            )
            is FeedIntent.OpenMarketPageIntent -> browser.openUrl(event.url)
            FeedIntent.RemoveVoteErrorIntent -> snackbarHostState.showSnackbarMessage(
                anotherErrorMessage,
                SnackbarType.NEGATIVE
            )
            is FeedIntent.ShowVideoQualitySheetIntent -> {
                // The sheet is shown before playback is paused; when it later hides,
                // VideoFeedScreen resumes playback through its visibility collector.
                videoQualitySheetState.show()
                sendExternal(ScreenAction.PausePlayBack)
            }
            is FeedIntent.CloseVideoQualitySheetIntent -> videoQualitySheetState.hide()
        }
    })
}
