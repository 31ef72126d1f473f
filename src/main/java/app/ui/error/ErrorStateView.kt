/*
 * Shows a loader, the content or an error with retry for a Result. The loader and the error both
 * sit in a full-width area whose height is sheetWidth.
 */
package app.ui.error

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.report.ui.SheetWidth as sheetWidth
import app.session.Result
import app.ui.error2.showError
import app.ui.progress.LottieLoader
import app.ui.state.rememberResult

@Composable
fun <T> ErrorStateContent(
    state: Result<T>,
    content: @Composable (T) -> Unit,
    retry: () -> Unit
) {
    // The branch is chosen from the value of rememberResult, not from state directly.
    val displayedState = rememberResult(state)
    // Success passes its content to the caller's lambda; Loading and Error use the same modifier,
    // so both fill the same area.
    when (displayedState) {
        is Result.Loading -> LottieLoader(modifier = Modifier.fillMaxWidth().height(sheetWidth))
        is Result.Success -> content(displayedState.content)
        is Result.Error -> {
            Box(modifier = Modifier.fillMaxWidth().height(sheetWidth)) {
                showError(retry, displayedState.exception)
            }
        }
    }
}
