/*
 * Shows snackbars from a SnackbarHostState, pinned to the bottom center of their box. Visuals of
 * type SnackbarVisualsCustom are drawn with AppSnackbar, and any other visuals with the standard
 * Material Snackbar. showCustomSnackbar feeds the same state with short custom visuals that have
 * no action.
 */
package app.snackbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

@Composable
fun BuildSnackbarHost(snackbarHostState: SnackbarHostState) {
    // The full-size Box supplies the BoxScope that BuildSnackbarHostInline needs in order to align
    // itself.
    Box(modifier = Modifier.fillMaxSize()) {
        BuildSnackbarHostInline(snackbarHostState)
    }
}

/**
 * This is a BoxScope extension because align is only available inside a box; the caller's modifier
 * is applied before the bottom-center alignment.
 */
@Composable
fun BoxScope.BuildSnackbarHostInline(
    snackbarHostState: SnackbarHostState,
    modifier: Modifier = Modifier,
) {
    // The let returns Unit when the cast succeeds, so the fallback to Snackbar runs only for
    // visuals that are not SnackbarVisualsCustom.
    SnackbarHost(
        hostState = snackbarHostState,
        modifier = modifier.align(Alignment.BottomCenter),
        snackbar = { snackbarData -> (snackbarData.visuals as? SnackbarVisualsCustom)?.let { AppSnackbar(it) } ?: Snackbar(snackbarData) },
    )
}

// Dismisses the snackbar currently on screen before showing the new one.
suspend fun SnackbarHostState.showCustomSnackbar(message: String, snackbarType: SnackbarType) {
    currentSnackbarData?.dismiss()
    // showSnackbar suspends the caller until this snackbar is dismissed or its short duration runs
    // out.
    showSnackbar(
        SnackbarVisualsCustom(
            message = message,
            duration = SnackbarDuration.Short,
            snackbarType = snackbarType,
            actionData = null,
        )
    )
}
