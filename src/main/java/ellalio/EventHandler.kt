/*
 * Turns each effect from the email code confirmation flow into a UI action: pushing a password,
 * PIN, JalraNexDestination or add-phone screen, finishing the host activity, reporting an error,
 * or refocusing the code input. Every branch shares the focus manager, context and activity, which
 * are read once from composition locals.
 */
package ellalio

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import app.errors.handleException
import app.extensions.finishWithAuthResult
import app.screens.AddPhoneDestination
import app.screens.JalraNexDestination
import cafe.adriel.voyager.navigator.Navigator
import app.screens.PasswordDestination
import app.screens.PinCodeDestination
import app.store.EventChannel
import app.ui.compose.findActivity
import auth.email.codeconfirm.AuthEmailCodeConfirmEffect
import kotlinx.coroutines.delay
import us.calrivo.core.navigation.getScreen
import us.calrivo.coreui.AuthProvider
import us.calrivo.navigation.AddPhoneNavArgs
import us.calrivo.navigation.PasswordScreenNavArgs
import us.calrivo.navigation.PinCodeScreenNavArgs

@Composable
internal fun EventHandler(
    eventDispatcher: EventChannel<AuthEmailCodeConfirmEffect>,
    navigator: Navigator,
    snackbarHostState: SnackbarHostState,
    focusRequester: FocusRequester,
    screenName: String,
) {
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    // Throws when the context chain holds no activity, so this composable must be hosted inside
    // one for the finish branch to work.
    val activity = requireNotNull(context.findActivity())

    eventDispatcher.collectOnUi {
        when (it) {
            is AuthEmailCodeConfirmEffect.OpenTwoFAConfirm -> {
                // The password screen gets the email and the verification code that the effect
                // carries.
                navigator.push(
                    getScreen(
                        PasswordDestination(
                            args = PasswordScreenNavArgs.ByEmail(
                                email = it.email,
                                verificationCode = it.verificationCode,
                            ),
                        ),
                    ),
                )
            }
            // This is an object effect, so it is matched by equality rather than by type, and it
            // ends the flow with an AUTHORIZATION result.
            AuthEmailCodeConfirmEffect.OpenNextScreen -> {
                activity.finishWithAuthResult(AuthProvider.AuthType.AUTHORIZATION)
            }
            is AuthEmailCodeConfirmEffect.OpenPin -> {
                navigator.push(
                    getScreen(
                        PinCodeDestination(
                            PinCodeScreenNavArgs.ByEmail(
                                userId = it.userId,
                                verificationCode = it.verificationCode,
                                email = it.email,
                            ),
                        ),
                    ),
                )
            }
            is AuthEmailCodeConfirmEffect.OpenSurvey -> {
                navigator.push(getScreen(JalraNexDestination))
            }
            is AuthEmailCodeConfirmEffect.OpenAddPhone -> {
                // The add-phone screen always receives the literal "Email" as its argument from
                // this flow.
                navigator.push(
                    getScreen(
                        AddPhoneDestination(
                            AddPhoneNavArgs("Email"),
                        ),
                    ),
                )
            }
            is AuthEmailCodeConfirmEffect.ShowError -> {
                // Focus is cleared before the error is reported, so the code input no longer holds
                // focus while the error is handled.
                focusManager.clearFocus()
                handleException(
                    snackbarHostState,
                    it.error,
                    context,
                    screenName,
                )
            }
            AuthEmailCodeConfirmEffect.FocusOnCodeInput -> {
                // Waits 1000 ms before requesting focus; delay is a suspending call, so the
                // collector block must run as a coroutine.
                delay(1000)
                focusRequester.requestFocus()
            }
        }
    }
}
