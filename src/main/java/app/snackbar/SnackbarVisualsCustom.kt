/*
 * Carries a message together with a SnackbarType and optional action data, so the host can pick
 * custom rendering for these visuals.
 */
package app.snackbar

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

/**
 * By default the snackbar is short, with no action label and no dismiss button; only message and
 * snackbarType have no default and must be given.
 */
data class SnackbarVisualsCustom(
    override val message: String,
    override val actionLabel: String? = null,
    override val withDismissAction: Boolean = false,
    override val duration: SnackbarDuration = SnackbarDuration.Short,
    val snackbarType: SnackbarType,
    val actionData: SnackbarActionData? = null,
) : SnackbarVisuals
