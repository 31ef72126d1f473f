/*
 * Turns each effect from the other-user profile screen into navigation, alert dialogs, snackbars,
 * sharing, or first loads for two child lists. The context, nav controller and share launcher are
 * captured when the composable runs, and the collector below uses them for every effect.
 * Confirmations and retries go to otherUserSendAction. The videos and challenges stores receive
 * only the single initialize event, which is keyed by the viewed user's id.
 */
package app.di9

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.navigation.ActionOnlyNavDirections as NavAction
import app.addphone.InputActionHandler
import app.errors.ExceptionSnackbarHandler
import app.extensions.navigatePopSafely
import app.extensions.navigateSafely
import app.extensions.showDisabledAlert
import navigation2.ActionGlobalLocalVideoKeepBackstack as LocalVideoKeepBackstackAction
import app.navigation2.OpenChallengeAction
import navigation2.ActionGlobalOpenUserConnections as OpenUserConnectionsAction
import app.navigation2.ReportFragmentAction
import app.snackbar.showSnackbarMessage
import app.store.EventChannel
import app.store.StoreLambda
import challenge.model.ChallengeFilter
import challenges.ChallengesAction
import timer.ShareLauncher
import androidx.compose.material3.SnackbarHostState
import ui.navigation.rememberNavController
import us.calrivo.app.localvideosfeed.android.LocalVideoNavArg
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.report.domain.ComplaintObject
import profile.otheruser.OtherUserEffect
import app.paging.PagingEvent
import app.search.query.SearchQuery
import us.calrivo.R

/**
 * Each branch either navigates, shows UI or sends to a store, and no branch returns a value, so
 * adding an OtherUserEffect subtype needs a new branch here.
 */
@Composable
fun EventHandler(
    eventDispatcher: EventChannel<OtherUserEffect>,
    otherUserSendAction: StoreLambda,
    videosSendAction: StoreLambda,
    challengesSendAction: StoreLambda,
    snackbarHostState: SnackbarHostState,
    screenName: String,
) {
    val context: Context = LocalContext.current
    val navController: NavController = rememberNavController()
    // remember keeps one ShareLauncher across recompositions instead of creating one on each pass.
    val shareUtilities: ShareLauncher = remember {
        ShareLauncher()
    }
    // Each collected effect is handled once, by exactly one branch of this when.
    eventDispatcher.collectOnUi { event ->
        when (event) {
            OtherUserEffect.Back -> navController.navigatePopSafely()
            // ActionOnlyNavDirections wraps a bare action id with no arguments.
            OtherUserEffect.OpenMyProfileScreen -> navController.navigateSafely(NavAction(R.id.action_otherUserProfileFragment_pop_profileFragment))
            is OtherUserEffect.OpenSubscriptions -> navController.navigateSafely(OpenUserConnectionsAction(event.user.id,
                event.user.userName,
                event.targetTab))

            is OtherUserEffect.ReportOtherUser -> navController.navigateSafely(ReportFragmentAction(ComplaintObject.User,
                event.userId))

            // The literal "Block" and the screen name are passed to the alert next to the handler
            // built on otherUserSendAction.
            OtherUserEffect.ShowBlockUserDialog -> context.showDisabledAlert(screenName, "Block", InputActionHandler(otherUserSendAction, 1))
            is OtherUserEffect.ShowBlockUserStateChangedSuccess -> {
                // isBlocked is the user's new state: blocked or unblocked.
                val text = context.getString(
                    if (event.isBlocked) R.string.toast_user_connections_block_successful else R.string.toast_user_connections_unblock_successful,
                )
                // Both outcomes use the SUCCESS style, and only the text differs by isBlocked.
                snackbarHostState.showSnackbarMessage(text, type = SnackbarType.SUCCESS)
            }
            // ClickSendLambda kind 0 fills the alert builder, and its confirm button sends
            // UnblockOtherUserConfirmed to otherUserSendAction.
            OtherUserEffect.ShowUnblockUserDialog -> context.showDisabledAlert(screenName, "Unblock", ClickSendLambda(otherUserSendAction, 0))
            is OtherUserEffect.ShowCommonError -> {
                // Kind 0 sends LoadOtherUser again as the retry.
                ExceptionSnackbarHandler.handleException(
                    snackbarHostState = snackbarHostState,
                    exception = event.e,
                    context = context,
                    screenName = screenName,
                    retryAction = SendActionLambda(otherUserSendAction, 0),
                )
            }

            is OtherUserEffect.ShareProfile -> shareUtilities.share(event.link, context, null)
            is OtherUserEffect.OpenVideo -> {
                // viewSource tags the video screen with the OTHER_USER origin, alongside the video
                // and owner ids.
                val localVideoNavArg = LocalVideoNavArg(
                    event.videoId,
                    event.userId,
                    viewSource = LocalVideoNavArg.ViewSource.OTHER_USER,
                )
                navController.navigateSafely(LocalVideoKeepBackstackAction(localVideoNavArg))
            }

            is OtherUserEffect.OpenChallenge -> navController.navigateSafely(OpenChallengeAction(event.challengeId))

            is OtherUserEffect.InitializeSubElements -> {
                // The videos paging store is told to search by this user's id, so its list shows
                // only that user's videos.
                videosSendAction(PagingEvent.SearchQueryAction(SearchQuery.ByUserId(event.userId)))
                // Sent after the videos query, with the same userId, so both lists describe the
                // same profile.
                challengesSendAction(
                    ChallengesAction.Initialize(
                        ChallengeFilter.ByUserId(event.userId),
                    ),
                )
            }
        }
    }
}
