/*
 * Captures plain-text alert settings as a composable function object; invoking it renders
 * AlertDialogBody with exactly the values given at construction.
 */
package app.support2

import androidx.compose.runtime.Composable
import us.calrivo.coreui.compose.uicomponents.dialogs.AlertDialogBody
import us.calrivo.coreui.compose.uicomponents.dialogs.AlertTrack

/**
 * Unlike the resource-based wrapper, title and description are raw text, and either button may be
 * any ButtonLabel, including StringTitle.
 */
private class AlertDialogTextLambda(
    val title: String?,
    val description: CharSequence?,
    val confirmButton: ButtonLabel,
    val dismissButton: ButtonLabel?,
    val screenName: String,
    val alertName: String,
    val alertTrackType: AlertTrack.TrackType?,
    val onDismiss: ((Boolean) -> Unit)?,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        AlertDialogBody(
            title = title,
            description = description,
            confirmButton = confirmButton,
            dismissButton = dismissButton,
            screenName = screenName,
            alertName = alertName,
            alertTrackType = alertTrackType,
            onDismiss = onDismiss,
        )
    }
}
