/*
 * Draws the code-entry screen from EnterEmailCodeState inside a padded, full-size column. The
 * title, the subtitle (with the state's email), the error description, the code input and the
 * timer all come straight from state. Each code edit becomes an UpdateCode action, and the bottom
 * content gets the same state and sendAction.
 */
package enterCode

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import app.codecell.ui.CodeContentElement
import app.store.StoreLambda
import app.support.SupportAction
import app.ui.emailfield.toFieldError
import email.verification.presentation.UpdateCode
import email.verification.presentation.EnterEmailCodeState
import theme.AppTheme
import us.calrivo.email.add.R

/**
 * Lays out the email code entry screen from state; code edits and resend go to the store as
 * actions.
 */
@Composable
fun EnterEmailCodeContentElement(
    state: EnterEmailCodeState,
    sendAction: StoreLambda,
    focusRequester: FocusRequester,
    sendSupport: (SupportAction) -> Unit,
) {

    // Padding comes before fillMaxSize, so the column fills the screen while its content is inset
    // by the theme's horizontal screen padding.
    Column(
        modifier = Modifier
            .padding(horizontal = AppTheme.dimens.screenHorizontalPadding)
            .fillMaxSize(),
    ) {
        // The store holds the code: this element only forwards each new value in UpdateCode and
        // redraws from codeInputState. Here timerValue and isTimerVisible pass through unchanged
        // as the countdown inputs.
        CodeContentElement(
            title = stringResource(R.string.override_interactor_reason_code),
            subtitle = stringResource(R.string.interactor_reason_help, state.email),
            onCodeChange = { sendAction(UpdateCode(it)) },
            focusRequester = focusRequester,
            description = state.emailFieldError.toFieldError(),
            actionContent = { EnterCodeBottomContent(state = state, sendAction = sendAction) },
            codeState = state.codeInputState,
            timeout = state.timerValue,
            isCounting = state.isTimerVisible,
        )
    }
}
