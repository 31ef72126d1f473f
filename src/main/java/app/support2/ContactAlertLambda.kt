/*
 * Holds two contact callbacks as a composable function object that renders SupportDialogContent
 * with them each time it is invoked.
 */
package app.support2

import androidx.compose.runtime.Composable

private class ContactAlertLambda(
    val onTelegramClick: () -> Unit,
    val onEmailClick: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        SupportDialogContent(
            onTelegramClick = onTelegramClick,
            onEmailClick = onEmailClick,
        )
    }
}
