/*
 * Renders the email code-confirmation screen purely from an EmailVerificationCodeConfirmationState
 * and keeps no state of its own. User input leaves by two routes: the back arrow goes out to the
 * caller as a ConfirmationEvent through sendExternal, while code edits and the button click go to
 * the store through sendAction. The code cells, timer, error text and button state are all read
 * back from state. The caller owns focusRequester and snackbarHostState, so it can move focus or
 * show messages on this screen from outside.
 */
package email.codeconfirmation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import app.support.SupportAction
import app.store.StoreLambda
import app.ui.button.DefaultButton
import app.ui.emailfield.toFieldError
import app.codecell.ui.CodeContentElement
import email.verification.confirmation.ScreenStopped
import email.verification.confirmation.UpdateCode
import email.verification.confirmation.ConfirmationEvent
import email.verification.confirmation.EmailVerificationCodeConfirmationState
import navigation.bar.ui.NavigationBar
import theme.ThemedSurface
import androidx.compose.material3.SnackbarHostState
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

/**
 * Recomposes whenever a new state instance arrives, so every visible value here tracks the latest
 * store state.
 */
@Composable
fun EmailVerificationCodeConfirmationBody(
    state: EmailVerificationCodeConfirmationState,
    sendExternal: (ConfirmationEvent) -> Unit,
    sendAction: StoreLambda,
    focusRequester: FocusRequester,
    snackbarHostState: SnackbarHostState,
    sendSupport: (SupportAction) -> Unit
) {
    // The snackbar host state is handed to the screen scaffold so messages shown on it elsewhere
    // can appear on this screen.
    StatelessContentScreen(
        snackbarHostState = snackbarHostState,
        topBar = {
            NavigationBar(
                title = stringResource(id = R.string.profile_title),
                onBackClick = { sendExternal(ConfirmationEvent.BackClick) }
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .padding(horizontal = ThemedSurface.palette.horizontalPadding)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The typed code is never held locally: each change is wrapped in UpdateCode and
                // sent to the store, and the cells show it again only through
                // state.codeInputState. The subtitle formats state.email into the hint string, and
                // isCounting and timeout come straight from isTimerVisible and timerValue.
                CodeContentElement(
                    title = stringResource(R.string.email_confirm_code_title),
                    subtitle = stringResource(R.string.email_confirm_code_input_hint, state.email),
                    description = state.emailFieldError.toFieldError(),
                    codeState = state.codeInputState,
                    onCodeChange = { sendAction(UpdateCode(it)) },
                    focusRequester = focusRequester,
                    isCounting = state.isTimerVisible,
                    timeout = state.timerValue,
                    actionContent = {
                        DefaultButton(
                            modifier = Modifier.fillMaxWidth(),
                            textRes = R.string.email_confirm_code_resend_button,
                            onClick = { sendAction(ScreenStopped) },
                            buttonState = state.resendCodeButtonState,
                            buttonStyle = ButtonStyle.PRIMARY
                        )
                    }
                )
            }
        }
    )
}
