package enterCode

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import app.codecell.ui.CodeContentElement
import app.store.ActionSender
import app.ui.emailfield.toFieldError
import email.verification.presentation.EmailAddAction
import email.verification.presentation.EnterEmailCodeState
import theme.AppTheme
import us.calrivo.email.add.R

/**
 * Lays out the email code entry screen from state; code edits go to the store as actions, while
 * resend goes through the separate support callback instead of the store.
 */
@Composable
fun EnterEmailCodeContentElement(
    state: EnterEmailCodeState,
    sendAction: ActionSender,
    focusRequester: FocusRequester,
    sendSupport: (EnterCodeSupportAction) -> Unit,
) {

    Column(
        modifier = Modifier
            .padding(horizontal = AppTheme.dimens.screenHorizontalPadding)
            .fillMaxSize(),
    ) {
        // Subtitle interpolates the current email into the help string; error, input state and
        // timer all come from the same state object, so each recomposition reflects one consistent
        // snapshot.
        CodeContentElement(
            title = stringResource(R.string.override_interactor_reason_code),
            subtitle = stringResource(R.string.interactor_reason_help, state.email),
            onCodeChanged = { sendAction.send(EmailAddAction.Screen.EnterCode.OnCodeChanged(it)) },
            onResend = { sendSupport(EnterCodeSupportAction.OnResend) },
            focusRequester = focusRequester,
            error = state.emailFieldError.toFieldError(),
            bottomContent = { EnterCodeBottomContent(state = state, sendAction = sendAction) },
            codeInputState = state.codeInputState,
            timerValue = state.timerValue,
            isTimerVisible = state.isTimerVisible,
        )
    }
}
