/*
 * Wraps resource-based alert settings in a composable function object, so they can be passed as a
 * @Composable () -> Unit and rendered later through AlertDialog.
 */
package app.support2

import androidx.compose.runtime.Composable
import us.calrivo.coreui.compose.uicomponents.dialogs.AlertDialog
import us.calrivo.coreui.compose.uicomponents.dialogs.AlertTrack

private class AlertDialogContentLambda(
    val icRes: Int?,
    val description: Int?,
    val confirmButton: ButtonLabel.ResTitle,
    val dismissButton: ButtonLabel.ResTitle?,
    val screenName: String,
    val alertName: String,
    val alertTrackType: AlertTrack.TrackType?,
    val onDismiss: ((Boolean) -> Unit)?,
) : @Composable () -> Unit {

    /**
     * Each call forwards every field unchanged; confirmButton must be a ResTitle, so its text
     * always comes from a string resource.
     */
    @Composable
    override fun invoke() = AlertDialog(
        icRes = icRes,
        description = description,
        confirmButton = confirmButton,
        dismissButton = dismissButton,
        screenName = screenName,
        alertName = alertName,
        alertTrackType = alertTrackType,
        onDismiss = onDismiss,
    )
}
