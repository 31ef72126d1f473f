/*
 * Turns each profile side effect from the event channel into navigation, sharing, an error
 * snackbar, or actions sent to other stores. The composable captures the context, a remembered nav
 * controller and a remembered share launcher, and the collector lambda uses them for every effect
 * it receives. On an error effect, the snackbar's retry sends index 0 through SendActionThunk to
 * the profile store. Loading sub-elements fans out to the challenges and videos stores, keyed by
 * the same user id.
 */
package app.navigation3

import app.errors.ExceptionSnackbarHandler
import app.extensions.navigateSafely
import navigation2.ActionGlobalLocalVideoKeepBackstack as LocalVideoKeepBackstackAction
import app.navigation2.OpenChallengeAction
import navigation2.ActionGlobalOpenUserConnections as OpenUserConnectionsAction
import app.paging.PagingEvent
import app.profile2.ProfileEffect
import app.search.query.SearchQuery
import app.store.EventChannel
import app.store.StoreLambda
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import challenge.model.ChallengeFilter
import challenges.ChallengesAction
import timer.ShareLauncher
import androidx.compose.material3.SnackbarHostState
import ui.navigation.rememberNavController
import us.calrivo.app.profile.my.EditProfileNavArgs
import us.calrivo.app.localvideosfeed.android.LocalVideoNavArg
import us.calrivo.ui.entity.navigation.ProfileSettingsNavAction

@Composable
fun EventHandler(
    eventDispatcher: EventChannel<ProfileEffect>,
    profileSendAction: StoreLambda,
    videosSendAction: StoreLambda,
    challengesSendAction: StoreLambda,
    snackbarHostState: SnackbarHostState,
    screenName: String,
) {
    val context = LocalContext.current
    val navController = rememberNavController()
    // remember keeps one ShareLauncher across recompositions rather than building a new one each
    // time the composable recomposes.
    val shareLauncher = remember { ShareLauncher() }
    // Each effect matches at most one branch below; an effect type with no branch here is ignored,
    // because this when is a statement.
    eventDispatcher.collectOnUi {
        when (it) {
            is ProfileEffect.ShowCommonError -> {
                ExceptionSnackbarHandler.handleException(
                    snackbarHostState = snackbarHostState,
                    exception = it.e,
                    context = context,
                    screenName = screenName,
                    retryAction = SendActionThunk(profileSendAction, 0)
                )
            }

            is ProfileEffect.OpenSubscriptions -> {
                navController.navigateSafely(OpenUserConnectionsAction(it.userId, it.login, it.targetTab))
            }

            is ProfileEffect.ShareProfile -> shareLauncher.share(it.link, context, null)
            is ProfileEffect.LoadSubElements -> {
                // Challenges are sent first, filtered by ChallengeFilter.ByUserId; videos then get
                // a paging search query for the same user id.
                challengesSendAction(ChallengesAction.Initialize(ChallengeFilter.ByUserId(it.userId)))
                videosSendAction(PagingEvent.SearchQueryAction(SearchQuery.ByUserId(it.userId)))
            }

            is ProfileEffect.OpenEditProfile -> {
                // Fields are renamed on the way into the nav args: personName becomes name,
                // userName becomes login, and isIdentityConfirmed becomes isVerified.
                navController.navigateSafely(
                    EditProfileArgs(
                        EditProfileNavArgs(
                            id = it.myProfileEntity.id,
                            bio = it.myProfileEntity.bio,
                            avatarUrl = it.myProfileEntity.avatarUrl,
                            name = it.myProfileEntity.personName,
                            login = it.myProfileEntity.userName,
                            gender = it.myProfileEntity.gender,
                            dateOfBirth = it.myProfileEntity.dateOfBirth,
                            isVerified = it.myProfileEntity.isIdentityConfirmed,
                        )
                    )
                )
            }

            is ProfileEffect.OpenSettings -> {
                // Settings always opens with ProfileSettingsNavAction.None, so no follow-up
                // settings action is requested.
                navController.navigateSafely(OpenSettingsArgs(ProfileSettingsNavAction.None))
            }

            is ProfileEffect.NavigateVideo -> navController.navigateSafely(
                LocalVideoKeepBackstackAction(
                    LocalVideoNavArg(
                        selectedMediaId = it.videoId,
                        userId = it.userId,
                        viewSource = LocalVideoNavArg.ViewSource.MY_PROFILE
                    )
                )
            )

            is ProfileEffect.NavigateChallenge -> {
                navController.navigateSafely(OpenChallengeAction(it.challengeId))
            }
        }
    }

}
