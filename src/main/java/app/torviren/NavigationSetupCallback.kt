/*
 * Runs one of two setups, chosen by kind. With kind 0 it reads the typed password from the current
 * PasswordState, pairs it with the screen's email or social-network arguments, and sends
 * ConfirmPasswordRequested. Any other kind treats owner as the MainActivity and extra as its
 * NavController. It then wires observers, fragment lifecycle callbacks, a destination listener and
 * flow collectors, dispatches Initialize and, on API 33 and above, asks for the notification
 * permission. The untyped constructor fields are cast only inside invoke, so their runtime types
 * must match the chosen kind or a ClassCastException is thrown.
 */
package app.torviren

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.State
import androidx.navigation.fragment.NavHostFragment
import app.alerts.FullScreenDialog
import app.auth.verification.ConfirmPasswordUseCase
import app.avatar.ProfileActionLambda
import app.avatar.SettingsActionLambda
import app.callbacks3.ActionHandler
import app.dispatch.NavListenerDispatch
import app.extensions.collectFlow
import app.main2.Initialize
import androidx.navigation.NavController
import app.password.PasswordAction
import app.password.PasswordState
import us.calrivo.app.main.android.MainActivity
import us.calrivo.app.main.android.NavigationEventHandler
import us.calrivo.app.main.android.TabBarStateHandler
import us.calrivo.auth.compose.twofa.password.TorviRenPasswordScreen
import us.calrivo.auth.domain.entity.SocialNetworks
import us.calrivo.navigation.PasswordScreenNavArgs

class NavigationSetupCallback(
    private val owner: Any?,
    private val parcelable: Parcelable?,
    private val extra: Any?,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            @Suppress("UNCHECKED_CAST")
            val sendAction = owner as (PasswordAction) -> Unit
            val screen = parcelable as TorviRenPasswordScreen
            @Suppress("UNCHECKED_CAST")
            val state = extra as State<PasswordState>
            val args = screen.args
            // The password is read when the callback fires, so it is whatever is typed at that
            // moment, not when the callback was built.
            val password = state.value.passwordInputState.text
            // Used as an expression with no else branch, this when must cover every subtype of
            // args for the code to compile.
            val credentials = when (args) {
                is PasswordScreenNavArgs.ByEmail -> {
                    ConfirmPasswordUseCase.PasswordCredentials.EmailPasswordCredentials(
                        email = args.email,
                        password = password,
                        verificationCode = args.verificationCode
                    )
                }
                 is PasswordScreenNavArgs.BySocialNetwork -> {
                     ConfirmPasswordUseCase.PasswordCredentials.SocialPasswordCredentials(
                         socialNetworks = SocialNetworks.Companion.fromValue(args.socialNetwork),
                         password = password,
                         verificationCode = args.verificationCode
                     )
                 }
            }
            sendAction(PasswordAction.ConfirmPasswordRequested(credentials))

        } else {
            val activity = owner as MainActivity
            val navigator = extra as NavController
            activity.viewModel.eventDispatcher.observe(activity, NavigationEventHandler(activity))
            // A null saved-state Bundle marks a fresh start, while a non-null one means the
            // activity is being recreated and its fragments restored.
            val isFreshStart = (parcelable as Bundle?) == null
            val navHostFragment = activity.supportFragmentManager
                .findFragmentById(us.calrivo.app.R.id.fragmentContainer) as NavHostFragment
            val navController = navHostFragment.navController
            // Passing false registers the callbacks for direct children of the nav host only, not
            // for fragments nested inside them.
            navHostFragment.childFragmentManager.registerFragmentLifecycleCallbacks(activity.sessionStore, false)
            activity.sessionStore.onBottomBarVisibilityChanged = SettingsActionLambda(4, activity)
            navController.addOnDestinationChangedListener(NavListenerDispatch(1, activity))
            // When restored, re-apply the style of the fragment that is already shown
            if (!isFreshStart) {
                // Only the first restored child is checked, and its view already exists, which is
                // why isViewCreated is passed as true.
                val currentFragment = navHostFragment.childFragmentManager.fragments.firstOrNull()

                if (currentFragment != null) {
                    val callbacks = activity.sessionStore
                    // Fragments that disallow the bottom sheet and full-screen dialogs keep their
                    // own look and are not restyled.
                    if (!with(callbacks) { currentFragment.isBottomSheetNotAllowed() } && currentFragment !is FullScreenDialog) {
                        callbacks.applyFragmentStyle(currentFragment, isViewCreated = true)
                    }
                }
            }
            activity.viewModel.state.observe(activity, TabBarStateHandler(activity))
            activity.collectFlow(activity.settingsRepository.flow, ProfileActionLambda(5, activity))
            // Initialize gets true only when the launching intent's action is ACTION_SEND or
            // ACTION_VIEW, and a null intent gives false.
            activity.viewModel.dispatch(Initialize(activity.intent?.action == Intent.ACTION_SEND || activity.intent?.action == Intent.ACTION_VIEW))
            activity.collectFlow(activity.featureFlags.loadingState) { ActionHandler(10, navigator)(it) }
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip
            // the request.
            if(Build.VERSION.SDK_INT >= 33) {
                activity.permissionLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
            }
        }

    }
}
