/*
 * Receives the editor's result and routes it by status. A null result calls the failure thunk.
 * EXPORT_DONE passes the audio overlay asset id and the result URI to the done callback. CANCELED
 * clears stored state and calls the cancelled callback, and any other status is ignored.
 */
package video.editor

import androidx.activity.result.ActivityResultCallback
import app.cards.SendActionThunk
import app.pool.ObjectFactory
import capture.AudioSelectedCallback
import kotlinx.coroutines.launch
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

internal class ExportResultCallback(
    val onExportFailed: SendActionThunk,
    val owner: VideoEditorLauncher,
    val onExportCancelled: ObjectFactory,
    val onExportDone: AudioSelectedCallback
) : ActivityResultCallback<EditorSDKResult?> {
    override fun onActivityResult(result: EditorSDKResult?) {
        if (result == null) {
            onExportFailed.invoke()
            return
        }
        when (result.status) {
            EditorSDKResult.Status.EXPORT_DONE -> {
                onExportDone(
                    (result.settingsList as SettingsList).let {
                        // The settings list is held under its own lock for this lookup; a null
                        // asset or id becomes an empty string through orEmpty.
                        synchronized(it) {
                            it.b(AudioOverlaySettings::class.java)
                        }.audioAsset?.id
                    }.orEmpty(),
                    result.resultUri
                )
            }

            EditorSDKResult.Status.CANCELED -> {
                // Cancelling clears the stored editor state in the background and reports
                // to the cancelled callback.
                owner.stateManager.scope.launch {
                    StateManagerClearJob(owner.stateManager).run()
                }
                // Runs at once, without waiting for the launched clear job to finish.
                onExportCancelled.invoke()
                Unit
            }

            else -> Unit
        }
    }
}
