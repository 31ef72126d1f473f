/*
 * Holds a composable lambda that renders DeleteAccountSuccessResultScreen with no arguments.
 */
package deleteaccount2

import androidx.compose.runtime.Composable
import us.calrivo.app.manage.account.result.DeleteAccountSuccessResultScreen

object DeleteAccountResultContent {
    val content: @Composable () -> Unit = {
        DeleteAccountSuccessResultScreen()
    }
}
