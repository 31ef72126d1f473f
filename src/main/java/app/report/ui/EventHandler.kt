/*
 * Composable that collects ReportEffect values from the event channel and, for ShowCommonError,
 * hands the error to the shared exception handler with the snackbar host, the current context and
 * the screen name.
 */
package app.report.ui

import androidx.compose.material3.SnackbarHostState as d3_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.store.EventChannel as EventDispatcher
import app.errors.handleException
import report.ReportEffect

@Composable
fun EventHandler(
    eventDispatcher: EventDispatcher<ReportEffect>,
    snackbarHostState: d3_2,
    screenName: String,
) {
    // Captured during composition so the collector lambda uses this composition's context.
    val context = LocalContext.current
    eventDispatcher.collectOnUi {
        // Effects other than ShowCommonError match no branch, so nothing happens for them.
        when (it) {
            is ReportEffect.ShowCommonError -> {
                handleException(
                    snackbarHostState = snackbarHostState,
                    commonException = it.error,
                    context = context,
                    messageAfterTwoFaVerification = screenName,
                )
            }

        }
    }
}
