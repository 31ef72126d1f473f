/*
 * Maps a password error to displayable content, reading localized strings, so it can only be
 * called during composition.
 */
package app.input.password

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import content.state.ContentState
import us.calrivo.ui.entity.errorType.PasswordError

object PasswordErrorMessages {

    @Composable
    fun errorMessage(error: PasswordError?): ContentState =
        when (error) {
            // A null error produces ContentState.None, so no message is shown.
            null -> ContentState.None
            PasswordError.InvalidPassword ->
                ContentState.Text(
                    stringResource(us.calrivo.R.string.validation_password_invalid)
                )

            PasswordError.RequestVerificationLimitReached ->
                ContentState.Text(
                    stringResource(us.calrivo.R.string.request_verification_limit_reached)
                )

            PasswordError.RequestVerificationAttemptsExceed ->
                ContentState.Text(
                    stringResource(us.calrivo.R.string.request_verification_exceed_attempts)
                )
        }
}
