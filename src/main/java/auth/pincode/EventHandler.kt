/*
 * Turns one-off AuthPinEffect events from the PIN screen into UI actions, collected on the UI side
 * through collectOnUi. Errors go to the shared exception handler with the snackbar and screen
 * name. The password effect pushes a password screen built from the same nav args. Success
 * finishes the host activity with an authorization result, and cancellation pops the stack back to
 * the auth method selection screen.
 */
package auth.pincode

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.errors.handleException
import app.extensions.finishWithAuthResult
import app.screens.PasswordDestination
import app.store.EventChannel
import app.ui.compose.findActivity
import auth.pincode2.AuthPinEffect
import cafe.adriel.voyager.navigator.Navigator
import us.calrivo.core.navigation.getScreen
import us.calrivo.coreui.AuthProvider
import us.calrivo.navigation.PasswordScreenNavArgs
import us.calrivo.navigation.PinCodeScreenNavArgs

@Composable
internal fun EventHandler(
    eventDispatcher: EventChannel<AuthPinEffect>,
    navigator: Navigator,
    snackbarHostState: SnackbarHostState,
    args: PinCodeScreenNavArgs,
    screenName: String,
) {
    val context = LocalContext.current
    // Throws if the composition's context does not lead to an activity, so this handler must be
    // hosted inside one.
    val activity = requireNotNull(LocalContext.current.findActivity())

    eventDispatcher.collectOnUi { event ->
        when (event) {
            is AuthPinEffect.AuthPinCommonError -> handleException(
                snackbarHostState,
                event.error,
                context,
                screenName,
            )
            AuthPinEffect.AuthPinOpenPasswordScreen -> {
                // The email or social network and the verification code carry over unchanged; this
                // when has no else, so a new PinCodeScreenNavArgs subtype needs a branch here.
                val passwordScreenArgs = when (args) {
                    is PinCodeScreenNavArgs.ByEmail -> {
                        PasswordScreenNavArgs.ByEmail(
                            args.email,
                            args.verificationCode,
                        )
                    }
                    is PinCodeScreenNavArgs.BySocialNetwork -> {
                        PasswordScreenNavArgs.BySocialNetwork(args.socialNetwork, args.verificationCode)
                    }
                }
                navigator.push(PasswordDestination(passwordScreenArgs).getScreen())
            }
            AuthPinEffect.AuthPinSuccess -> {
                activity.finishWithAuthResult(AuthProvider.AuthType.AUTHORIZATION)
            }

            AuthPinEffect.AuthPinCancelAuthorization -> {
                navigator.popUntil(AuthMethodSelectionPredicate)
            }
        }
    }
}
