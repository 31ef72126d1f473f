/*
 * Shows at most one AlertDialog for the capture screen's alert state; its title and confirm action
 * both depend on that state. Every way out of the dialog sends ChangeAlertState(None) before doing
 * anything else.
 */
package app.capture.dialogs

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.capture.state.VideoCaptureEvent
import app.store.StoreLambda
import app.ui.compose.ImmutableData
import kotlinx.coroutines.launch
import us.calrivo.R
import us.calrivo.video.capture.controller.AlertDialogState
import video.editor.LauncherResumeJob
import video.editor.VideoEditorLauncher

/**
 * The capture screen's dialog for the current [AlertDialogState]; None shows nothing.
 */
internal object AlertDialogs {

    @Composable
    fun showAlertDialog(
        sendAction: StoreLambda,
        videoEditorLauncher: ImmutableData<VideoEditorLauncher>,
        alertState: AlertDialogState,
        screenName: String,
    ) {
        // Returning here calls no composable, so the dialog leaves the composition.
        if (alertState == AlertDialogState.None) return
        val context = LocalContext.current
        // This is shared by the dismiss request and both buttons. Each path resets the alert to
        // None in the store, which is what stops the dialog from showing on the next composition.
        val close = { sendAction(VideoCaptureEvent.ChangeAlertState(AlertDialogState.None)) }
        // Any state other than the three named gets the rationale title, and for those states the
        // confirm button only closes the dialog.
        val title = when (alertState) {
            AlertDialogState.Settings -> R.string.capture_alert_settings_title
            AlertDialogState.EditorResume -> R.string.capture_alert_editor_resume_title
            AlertDialogState.ExportFailed -> R.string.capture_alert_export_failed_title
            else -> R.string.capture_alert_rationale_title
        }
        // Tapping outside or pressing back only closes the dialog; the Reset for EditorResume is
        // sent from the dismiss button alone.
        AlertDialog(
            onDismissRequest = { close() },
            title = { Text(stringResource(title)) },
            confirmButton = {
                TextButton(onClick = {
                    close()
                    when (alertState) {
                        // Opens this app's page in the system settings, where the permissions are given.
                        AlertDialogState.Settings -> context.startActivity(
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                        )
                        // Restores the saved editor session and hands it to the editor, on the launcher's
                        // scope: the dialog's own leaves with the dialog.
                        AlertDialogState.EditorResume -> videoEditorLauncher.data.scope.launch { LauncherResumeJob(videoEditorLauncher.data).run() }
                        else -> Unit
                    }
                }) { Text(stringResource(R.string.capture_alert_ok)) }
            },
            dismissButton = {
                TextButton(onClick = {
                    close()
                    // Declining the saved session starts a new recording.
                    if (alertState == AlertDialogState.EditorResume) sendAction(VideoCaptureEvent.Reset)
                }) { Text(stringResource(R.string.capture_alert_cancel)) }
            }
        )
    }
}
