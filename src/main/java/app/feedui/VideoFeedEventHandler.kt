/*
 * Turns one-off feed events from the event channel into UI side effects for as long as this
 * composable stays in composition. Each FeedIntent leads to one of these: a pager scroll, a
 * ScreenAction passed to the host through sendExternal, an alert whose confirm button posts an
 * action back to the store through sendAction, a snackbar, a browser open, or showing or hiding
 * the video quality sheet. The store emits intents and this handler consumes them. User
 * confirmations go back to the store as new actions. The handler also calls suspending Compose
 * APIs such as scrollToPage and SheetState.show, so the handler block runs inside a coroutine.
 */
package app.feedui

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.fragment.app.FragmentActivity
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import app.errors.handleException
import app.extensions.showAlert
import app.extensions.showDisabledAlert
import app.feed.action.BlockUserConfirmed
import app.feed.action.DeleteVideoIntent
import app.feed.action.FeedIntent
import app.feed.action.HideFrameConfirmationClick
import app.feed.action.Refresh
import app.feed.action.RemoveAppRateFrame
import app.feed.action.ScreenAction
import app.deferredwork.HideFrameDeferredWorkArgs
import app.market.openMarketPage
import app.session.AppStoreEntity
import app.snackbar.showSnackbarMessage
import app.store.EventChannel
import app.store.StoreLambda
import app.videoview.SystemCard
import browser.WebBrowser
import us.calrivo.R
import us.calrivo.app.support.android.SupportDialogFragment
import us.calrivo.coreui.compose.uicomponents.dialogs.AlertTrack
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

/**
 * pagerState may be null. Every pager call below goes through a safe call, so each scroll intent
 * then does nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun VideoFeedEventHandler(
    eventDispatcher: EventChannel<FeedIntent>,
    snackbarHostState: SnackbarHostState,
    sendExternal: (ScreenAction) -> Unit,
    pagerState: PagerState?,
    sendAction: StoreLambda,
    videoQualitySheetState: SheetState,
    screenName: String
) {

    // The context is read once per composition. The dialog builders use it, and openSupport casts
    // it to an activity.
    val context = LocalContext.current
    // The messages are resolved here because stringResource is a composable and cannot be called
    // inside the event handler lambda.
    val videoIsBlockedError = stringResource(id = R.string.video_feed_screen_video_blocked_error)
    val videoIsForbiddenError =
        stringResource(id = R.string.video_feed_screen_video_forbidden_error)
    val videoSetToHiddenError =
        stringResource(id = R.string.video_feed_screen_video_set_to_hidden_error)
    val videoVoteAccepted =
        stringResource(id = R.string.common_feed_screen_video_vote_accepted)
    val anotherErrorMessage =
        stringResource(id = R.string.video_feed_screen_another_remove_vote_error)
    // A new WebBrowser is built on every recomposition, but remember keeps only the first one. All
    // callbacks therefore use the browser from the initial composition.
    val newBrowser = WebBrowser(LocalContext.current, LocalUriHandler.current)
    val browser = remember { newBrowser }
    eventDispatcher.collectOnUi { event ->
        when (event) {
            // Jumps to the first page at once, with no animation.
            FeedIntent.ClearFrameIntent -> pagerState?.scrollToPage(0)
            FeedIntent.CloseScreenIntent -> sendExternal(ScreenAction.CloseScreen)
            FeedIntent.OpenContentRegionIntent -> sendExternal(ScreenAction.OpenContentRegion)
            FeedIntent.OpenDebugMenuIntent -> sendExternal(ScreenAction.OpenDebugMenu)
            FeedIntent.OpenMyProfileIntent -> sendExternal(ScreenAction.OpenMyProfile)
            FeedIntent.OpenSearchScreenIntent -> sendExternal(ScreenAction.OpenSearchScreen)
            FeedIntent.OpenSearchUsersScreenIntent -> sendExternal(ScreenAction.OpenSearchUsersScreen)

            FeedIntent.ReloadAfterAuthorizationIntent -> sendExternal(ScreenAction.ReloadAfterAuthorization)
            FeedIntent.PlayVideoIntent -> sendExternal(ScreenAction.Play)
            // The target is currentPage + 1, read when the event is handled, so the scroll is
            // always relative to the page shown at that moment.
            FeedIntent.ScrollToNextFrameIntent -> pagerState?.apply {
                animateScrollToPage(
                    currentPage + 1
                )
            }
            is FeedIntent.ScrollToFrameIntent -> if ((pagerState?.pageCount ?: 0) > event.index) {
                pagerState?.animateScrollToPage(event.index)
            }
            // The host is told to clear the last playing URL before the pager starts animating to
            // page 0.
            FeedIntent.ScrollToTopIntent -> {
                sendExternal(ScreenAction.ClearLastPlayingUrl)
                pagerState?.animateScrollToPage(0)
            }
            FeedIntent.SwitchToRecommendedIntent -> sendExternal(ScreenAction.SwitchToRecommended)
            is FeedIntent.OpenVideoOnModerationInfoIntent ->
                context.showDisabledAlert(screenName, "Moderation") {
                    setTitleRes(R.string.feed_video_on_moderation)
                    addButtonRes(R.string.ok) {}
                }
            is FeedIntent.ShowRateDialogIntent -> {
                // Confirming the rate dialog opens the market page first, then has the store
                // remove the rate card from the feed.
                context.showAlert(
                    screenName,
                    "Rate",
                    AlertTrack.TrackType.FunnelWithAlertName
                ) {
                    setTitleRes(R.string.video_feed_screen_rate_dialog_title)
                    // The later button has an empty action, so the rate card is not removed from
                    // the feed.
                    addButtonRes(R.string.video_feed_screen_rate_dialog_later) {}
                    addButtonRes(R.string.video_feed_screen_rate_dialog_rate) {
                        // The store page of this app itself, found by its package name.
                        openMarketPage(context, AppStoreEntity(), context.packageName, browser)
                        sendAction(RemoveAppRateFrame)
                    }
                }
            }
            is FeedIntent.ShowHideFrameConfirmDialogIntent -> context.showDisabledAlert(
                screenName,
                "Hide"
            ) {
                // Only the hide button posts anything. It carries deferred-work args keyed by the
                // event's video id, together with the frame itself.
                setTitleRes(R.string.video_feed_screen_hide_dialog_title)
                addButtonRes(R.string.button_cancel) {}
                addButtonRes(R.string.feed_menu_hide) {
                    sendAction(HideFrameConfirmationClick(HideFrameDeferredWorkArgs(event.videoId), event.frame))
                }
            }
            is FeedIntent.ShowDeleteFrameConfirmDialogIntent -> context.showDisabledAlert(
                screenName,
                "Delete"
            ) {
                setTitleRes(R.string.video_feed_screen_delete_dialog_title)
                // The negative button has an empty action and sends nothing to the store.
                addButtonRes(R.string.alert_delete_video_negative) {}
                // DeleteVideoSideEffect deletes on DeleteVideoIntent; only a user's own video is offered DELETE.
                addButtonRes(R.string.alert_delete_video_positive) { (event.frame as? SystemCard.UserVideoCard)?.let { sendAction(DeleteVideoIntent(it.video)) } }
            }
            is FeedIntent.ShareFrameIntent -> sendExternal(ScreenAction.ShareFrame(event.shareInfo))
            is FeedIntent.ShowBlockUserDialogIntent -> context.showDisabledAlert(
                screenName,
                "Block"
            ) {
                setTitleRes(R.string.video_feed_screen_block_user_dialog_title)
                addButtonRes(R.string.button_cancel) {}
                // Cancel sends nothing. Confirming passes the event's user id to the store as
                // BlockUserConfirmed.
                addButtonRes(R.string.feed_menu_block) { sendAction(BlockUserConfirmed(event.userId)) }
            }
            FeedIntent.ShowBlockedDialogIntent -> context.showDisabledAlert(
                screenName,
                "Blocked"
            ) {
                setTitleRes(R.string.core_error_blocked_action_title)
                // The title is set by resource id, but the message is resolved to a string here
                // and assigned directly.
                message = context.getString(R.string.core_error_blocked_action_subtitle)
                addButtonRes(R.string.ok) {}
                // The support button goes through openSupport, which needs the context to be a
                // FragmentActivity.
                addButtonRes(R.string.support) { context.openSupport() }
            }
            FeedIntent.ShowContentBlockedDialogIntent -> context.showDisabledAlert(
                screenName,
                "ContentBlocked"
            ) {
                setTitleRes(R.string.feed_video_blocked_by_moderator)
                addButtonRes(R.string.ok) {}
            }
            is FeedIntent.OpenReportVideoScreenIntent -> sendExternal(
                ScreenAction.OpenReportFrameScreen(
                    frameId = event.videoId,
                    complaintObject = event.complaintObject
                )
            )
            is FeedIntent.ShowFrameMenuIntent -> sendExternal(ScreenAction.ShowFrameMenu(event.frame))
            is FeedIntent.OpenCommentsIntent -> sendExternal(
                ScreenAction.OpenComments(
                    video = event.video,
                    filterType = event.filterType
                )
            )
            is FeedIntent.OpenLikesIntent -> sendExternal(ScreenAction.OpenLikes(event.likesId))
            is FeedIntent.OpenOtherUserIntent -> sendExternal(ScreenAction.OpenOtherUser(event.otherUserId))
            is FeedIntent.OpenChallengeIntent -> sendExternal(ScreenAction.OpenChallenge(event.challengeId))
            // A sign-in started for the error refreshes the pager once it has succeeded.
            is FeedIntent.ShowCommonErrorIntent -> handleException(
                snackbarHostState = snackbarHostState,
                commonException = event.commonException,
                context = context,
                messageAfterTwoFaVerification = screenName,
                onExceptionHandled = { sendAction(Refresh) }
            )
            FeedIntent.UserBlockedIntent -> {
                // Refresh is sent to the store first, so the reload starts without waiting for the
                // snackbar call to return.
                sendAction(Refresh)
                snackbarHostState.showSnackbarMessage(videoSetToHiddenError, SnackbarType.SUCCESS)
            }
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
            is FeedIntent.OpenUrlIntent -> browser.openUrl(event.url)
            FeedIntent.RemoveVoteErrorIntent -> snackbarHostState.showSnackbarMessage(
                anotherErrorMessage,
                SnackbarType.NEGATIVE
            )
            is FeedIntent.ShowVideoQualitySheetIntent -> {
                // show suspends until the sheet animation finishes, so playback pauses only after
                // the sheet is shown. VideoFeedScreen resumes playback when the sheet becomes
                // hidden.
                videoQualitySheetState.show()
                sendExternal(ScreenAction.PausePlayBack)
            }
            is FeedIntent.CloseVideoQualitySheetIntent -> videoQualitySheetState.hide()
        }
    }
}

/**
 * Opens the support sheet (contact through Telegram or email) over the feed's activity; the
 * context must be a FragmentActivity.
 */
private fun Context.openSupport() {
    // If the receiver is not a FragmentActivity, the cast throws ClassCastException. The tag names
    // the fragment in the activity's fragment manager.
    SupportDialogFragment().show((this as FragmentActivity).supportFragmentManager, "SupportDialogFragment")
}
