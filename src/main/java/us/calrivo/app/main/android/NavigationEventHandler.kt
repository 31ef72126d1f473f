/*
 * Carries out navigation events for MainActivity: each NavigationEvent subtype becomes a
 * NavController navigation, an auth launch, a link opening or a graph replacement. Most branches
 * go through navigateSafely on the activity's main NavController, but OpenMyProfileScreen
 * navigates directly and PrecacheBanners works on a separate container. StartSocialAuth shares
 * MainActivity's pendingAuthRequests queue and lock, so a social sign-in and an ordinary one can
 * wait on the same AuthActivity run.
 */
package us.calrivo.app.main.android

import android.content.Intent
import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.Navigation
import authgate.AppStoreLauncher
import deferred.ProfileNavigation
import app.navigation2.OpenChallengeAction
import navigation2.ActionGlobalOtherUserNav
import navigation2.ActionGlobalMySettings
import app.navigation2.HomeAction
import app.navigation2.VideoEditorCameraAction
import app.navigation2.VideoKeepBackstackAction
import app.dispatch.SwitchedSupplier0
import app.extensions.navigateSafely
import us.calrivo.app.R
import app.main2.NavigationEvent
import socialauth.SocialAuthCallback
import us.calrivo.app.localvideosfeed.android.LocalVideoNavArg
import us.calrivo.auth.AuthActivity
import us.calrivo.ui.entity.navigation.ProfileSettingsNavAction

class NavigationEventHandler(private val receiver: MainActivity) : Function1<NavigationEvent, Unit> {
    override fun invoke(args: NavigationEvent) {
        when (args) {
            is NavigationEvent.OpenAuthScreen -> receiver.findNavController()
                .navigateSafely(ActionOnlyNavDirections(R.id.action_global_auth))

            is NavigationEvent.OpenSettingsScreen -> receiver.findNavController().navigateSafely(
                ActionGlobalMySettings(ProfileSettingsNavAction.None)
            )

            is NavigationEvent.OpenCreateChallengeScreen -> receiver.findNavController()
                .navigateSafely(ActionOnlyNavDirections(R.id.action_global_selectCreation))

            is NavigationEvent.OpenDiscoverScreen -> receiver.findNavController()
                .navigateSafely(ActionOnlyNavDirections(R.id.action_open_discover))

            is NavigationEvent.ShowAuthWithResult -> AppStoreLauncher.requireAuth(receiver = receiver)

            is NavigationEvent.OpenVideoViewScreen -> receiver.findNavController().navigateSafely(
                VideoKeepBackstackAction(
                    LocalVideoNavArg(
                        selectedMediaId = args.videoId,
                        viewSource = LocalVideoNavArg.ViewSource.DIRECT_LINK
                    )
                )
            )

            is NavigationEvent.OpenChallengeViewScreen -> receiver.findNavController()
                .navigateSafely(OpenChallengeAction(args.challengeId))

            is NavigationEvent.OpenUserViewScreen -> receiver.findNavController()
                .navigateSafely(ActionGlobalOtherUserNav(args.userId))

            is NavigationEvent.OpenLinkViewScreen -> {
                receiver.authManager.openLink(args.link, SwitchedSupplier0(6, receiver))
            }

            is NavigationEvent.OpenMyProfileScreen -> ActionGlobalMySettings(ProfileSettingsNavAction.None)
                .also {
                    // Skips navigation when the target screen is already shown
                    try {
                        // Uses plain navigate, not navigateSafely, so the IllegalArgumentException
                        // that NavController throws for an action unknown at the current
                        // destination is caught and ignored here. With no current destination, it
                        // navigates unconditionally.
                        receiver.findNavController().currentDestination?.let { currentDest ->
                            if (currentDest.id != R.id.mySettingsFragment) {
                                receiver.findNavController().navigate(it.actionId, it.arguments)
                            }
                        } ?: receiver.findNavController().navigate(it.actionId, it.arguments)
                    } catch (ignore: IllegalArgumentException) {
                    }
                }

            is NavigationEvent.OpenCardsListViewScreen -> receiver.findNavController()
                .navigateSafely(ActionOnlyNavDirections(R.id.action_global_myCards))

            is NavigationEvent.OpenCaptureVideo -> receiver.findNavController()
                .navigateSafely(VideoEditorCameraAction(null, null))

            is NavigationEvent.OpenVideoEditor -> receiver.findNavController()
                .navigateSafely(VideoEditorCameraAction(null, args.videoPath))

            is NavigationEvent.LoginForDeeplink -> AppStoreLauncher.requireAuth(
                receiver = receiver,
                extras = ProfileNavigation(receiver, 2, args)
            )

            is NavigationEvent.OpenVideoFeed -> receiver.findNavController()
                .navigateSafely(HomeAction(showAppRate = args.showAppRate))

            is NavigationEvent.OpenBanner -> if (!receiver.featureFlags.loadingState.value)
                // Banners open only while loadingState is false, and MainActivity.onDestroy resets
                // it to false.
                receiver.findNavController().navigateSafely(ActionOnlyNavDirections(R.id.action_global_banners))

            is NavigationEvent.OpenEula -> receiver.findNavController()
                .navigateSafely(ActionOnlyNavDirections(R.id.to_eula))

            is NavigationEvent.PrecacheBanners -> {
                // Works on the hostContainer view, not fragmentContainer, and replaces that
                // controller's graph with the precache graph, using an empty argument bundle.
                val navController = Navigation.findNavController(receiver, R.id.hostContainer)
                navController.setGraph(navController.navInflater.inflate(R.xml.bto_precache_nav_graph), Bundle())
            }

            is NavigationEvent.ShowCreationSelection -> receiver.findNavController()
                .navigateSafely(R.id.action_global_selectCreation)

            is NavigationEvent.StartSocialAuth -> {
                // Follows the same pattern as MainActivity.requestAuthorization, but sends the
                // deeplink's code and social network as extras, and its cancel callback does
                // nothing.
                val onAuthSuccess = SocialAuthCallback(receiver, 2, args)
                val code = args.deeplink.codeValue
                val socialNetwork = args.deeplink.socialNetwork
                // Takes the same monitor as the @Synchronized requestAuthorization, so the check
                // and the add stay atomic.
                synchronized(receiver) {
                    // If a request is already pending, nothing new is launched, so this code and
                    // network are not sent and the callback waits on the sign-in already running.
                    if (receiver.pendingAuthRequests.isEmpty()) {
                        Intent(receiver, AuthActivity::class.java).apply {
                            putExtra("code", code)
                            putExtra("social_network", socialNetwork)
                            receiver.authLauncher.launch(this)
                        }
                    }
                    receiver.pendingAuthRequests.add(
                        MainActivity.PendingAuthRequest(
                            onAuthCanceled = {},
                            onAuthSuccess = onAuthSuccess
                        )
                    )
                }
            }
        }
    }
}
