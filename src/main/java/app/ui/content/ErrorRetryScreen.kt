/*
 * Shows the shared error screen with a retry callback, passing CommonException values through and
 * turning any other Throwable into SomethingWentWrongException.
 */
package app.ui.content

import androidx.compose.runtime.Composable
import app.ui.error2.showError
import us.calrivo.entity.exceptions.CommonException

@Composable
fun ErrorRetryContent(
    retry: () -> Unit,
    throwable: Throwable,
) {
    showError(
        retry = retry,
        error = if (throwable is CommonException) {
            throwable
        } else {
            CommonException.SomethingWentWrongException()
        }
    )
}
