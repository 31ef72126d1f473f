/*
 * Shows the email code screen's full-width primary resend button; a click sends
 * OnResendCodeButtonClick to the store.
 */
package enterCode

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.store.StoreLambda
import app.ui.button.DefaultButton
import email.verification.presentation.EnterEmailCodeState
import email.verification.presentation.OnResendCodeButtonClick
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle

/** The resend button under the code cells; it stays disabled while the resend timer runs. */
@Composable
fun EnterCodeBottomContent(state: EnterEmailCodeState, sendAction: StoreLambda) {
    // The button's look and availability come straight from resendCodeButtonState, so any
    // disabling during the timer has to be set in that state before it reaches here.
    DefaultButton(
        modifier = Modifier.fillMaxWidth(),
        textRes = R.string.email_confirm_code_resend_button,
        onClick = { sendAction(OnResendCodeButtonClick) },
        buttonState = state.resendCodeButtonState,
        buttonStyle = ButtonStyle.PRIMARY,
    )
}
