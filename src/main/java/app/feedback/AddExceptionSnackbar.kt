/*
 * Turns an EmailAddException into a negative snackbar: the when picks a string resource, the
 * context resolves it to text, and the suspending call shows it on this host.
 */
package app.feedback

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import app.snackbar.showSnackbarMessage
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.email.add.domain.EmailAddException

/** Shows why an e-mail or its code was refused: one negative snackbar text for each EmailAddException. */
suspend fun SnackbarHostState.handleAddException(exception: EmailAddException, context: Context) {
    // The when has no else branch, so it must cover every EmailAddException subtype; a new subtype
    // needs its own message here.
    val message = when (exception) {
        is EmailAddException.AlreadyUsedEmailException -> R.string.email_already_used
        is EmailAddException.EmailAlreadyFilledException -> R.string.email_already_exist
        is EmailAddException.UserNotFoundException -> R.string.user_not_found
        is EmailAddException.VerificationCodeAbsentException -> R.string.verification_code_absent
        is EmailAddException.VerificationCodeInvalidException -> R.string.verification_code_invalid
    }
    showSnackbarMessage(context.getString(message), SnackbarType.NEGATIVE)
}
