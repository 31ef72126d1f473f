/*
 * Maps an email field error to ContentState: nothing for NONE, the localized invalid-code text for
 * INVALID.
 */
package app.ui.emailfield

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import content.state.ContentState
import us.calrivo.R
import us.calrivo.email.verification.controller.code.confirmation.EmailFieldErrorEntity

@Composable
fun EmailFieldErrorEntity.toFieldError(): ContentState {
    // This when has no else branch, so each new EmailFieldErrorEntity constant needs its own
    // branch.
    return when (this) {
        EmailFieldErrorEntity.NONE -> ContentState.None
        EmailFieldErrorEntity.INVALID -> ContentState.Text(stringResource(R.string.email_confirm_code_invalid))
    }
}
