/*
 * Draws the e-mail code confirmation screen. A top bar holds support and back actions, and below
 * it sit a code input block, a resend button and a timer. Fields of AuthEmailCodeConfirmState
 * supply the texts, the code input, the error and the button state. User input goes back through
 * lambda objects that wrap the StoreLambda parameters. codeConfirmErrorState chooses the error
 * content, and a code confirm error wins over the e-mail login error.
 */
package ellalio

import auth.pincode.SendActionLambda as ActionLambdas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import auth.email.codeconfirm.AuthEmailCodeConfirmState
import authemail.toDescription
import codeinput.CodeInputLambdas
import app.codecell.ui.CodeContentElement
import content.state.ContentState
import app.ui.button.DefaultButton
import kotlin.time.Duration
import cafe.adriel.voyager.navigator.Navigator
import navigation.bar.ui.NavigationBar
import app.di6.DeferredAction as NavigatorLambdas
import auth.pincode.SendActionLambda as SendLambdas
import app.store.StoreLambda
import app.ui.buttons.SupportButton
import editprofile.ui.SendStateLambda as SupportClickLambdas
import editprofile.ui.SendSupportLambda as SupportLambdas
import theme.AppTheme
import us.calrivo.auth.email.controller.confirm.AuthEmailCodeConfirmError
import us.calrivo.auth.email.controller.login.AuthEmailError
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen
import us.calrivo.R

@Composable
internal fun AuthEmailCodeConfirmBody(
    navigator: Navigator,
    state: AuthEmailCodeConfirmState,
    sendAction: StoreLambda,
    snackbarHostState: SnackbarHostState,
    sendSupport: StoreLambda,
    focusRequester: FocusRequester,
    screenTag: String? = null,
) {
    // screenTag becomes the test tag of the whole screen; with the default null, no tag is passed
    // on.
    StatelessContentScreen(
        snackbarHostState,
        topBar = {
            NavigationBar(
                actions = {
                    val onSupportClick = remember(sendSupport) { SupportLambdas(sendSupport, 1) }
                    SupportButton(onSupportClick::invoke)
                },
                onBackClick = NavigatorLambdas(3, navigator) as () -> Unit,
            )
        },
        testTag = screenTag,
    ) {
        // Horizontal padding from the theme is applied before fillMaxWidth, so the content spans
        // the width minus that padding.
        Column(
            modifier = Modifier
                .padding(horizontal = AppTheme.dimens.horizontalPadding)
                .fillMaxWidth()
        ) {
            val title = stringResource(R.string.email_confirm_code_title)
            // The subtitle formats state.email into the hint string, so it changes whenever the
            // e-mail changes.
            val subtitle = stringResource(R.string.email_confirm_code_input_hint, state.email)
            // Only a strictly positive duration counts as running: 15s gives true, while
            // Duration.ZERO or a negative value gives false.
            val isTimerRunning = state.timerValue > Duration.ZERO
            val onSupportClick = remember(sendSupport) { SupportClickLambdas(sendSupport, 3) }
            // Not remembered, so the error content is rebuilt on each recomposition from both
            // error fields.
            val errorState = codeConfirmErrorState(state.error, state.authEmailError, onSupportClick::invoke)
            // Keyed on sendAction; a new sendAction builds a new code change lambda.
            val onCodeChange = remember(sendAction) { CodeInputLambdas(2, sendAction) }
            val onResendClick = remember(sendSupport) { SendLambdas(sendSupport, 3) }
            // Arguments are positional, so their order must follow CodeContentElement's parameter
            // order; the lambda slot supplies the new code button.
            CodeContentElement(
                title,
                subtitle,
                onCodeChange,
                onResendClick,
                focusRequester,
                state.codeInputState,
                errorState,
                {
                    // remember works here because this slot lambda runs in a composable context.
                    val onNewCodeClick = remember(sendAction) { ActionLambdas(sendAction, 2) }
                    // The NEW_CODE_BUTTON tag lets UI tests find this button, and its enabled or
                    // loading look comes from state.resendCodeButtonState.
                    DefaultButton(
                        modifier = Modifier.testTag("NEW_CODE_BUTTON"),
                        textRes = R.string.email_confirm_code_resend_button,
                        onClick = onNewCodeClick,
                        buttonState = state.resendCodeButtonState,
                        buttonStyle = ButtonStyle.PRIMARY,
                    )
                },
                isTimerRunning,
                state.timerValue,
                "TITLE",
            )
        }
    }
}

// Maps the code confirmation error to the message shown under the code input;
// without a code error the e-mail login error decides the content.
@Composable
internal fun codeConfirmErrorState(
    error: AuthEmailCodeConfirmError,
    authEmailError: AuthEmailError,
    supportClick: () -> Unit,
): ContentState = when (error) {
    // Both code errors show a fixed text resource and ignore authEmailError and supportClick.
    AuthEmailCodeConfirmError.CODE_INVALID -> ContentState.Text(stringResource(R.string.email_confirm_code_invalid))
    AuthEmailCodeConfirmError.ATTEMPTS_LIMIT_REACHED -> ContentState.Text(stringResource(R.string.email_confirm_code_error_verification_requests_exceeded))
    // Only this branch lets the login error decide, and it is the only one that hands supportClick
    // on; the when has no else, so a new error constant must be mapped before this compiles.
    AuthEmailCodeConfirmError.NONE -> authEmailError.toDescription(supportClick)
}
