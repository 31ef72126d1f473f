package ly.img.android.pesdk.ui.activity

import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * Runs when an export of [activity] has written its file: the export-done result (source and
 * result uri, the settings of the session) goes to the caller and the editor closes.
 */
class ExportDoneCallback(private val activity: EditorActivity) : Runnable {
    override fun run() {
        val handler = activity.stateHandler
        val result = EditorSDKResult.Builder(EditorSDKResult.Status.EXPORT_DONE)
        result.setProduct(handler.product)
        result.setSourceUri(handler[LoadSettings::class].source)
        result.setResultUri(handler[EditorSaveState::class].outputUri)
        result.setSettingsList(handler.createSettingsListDump())
        // The result is set before `finish()`, on the main thread, as the activity result must be.
        ThreadUtils.runOnMainThread(Runnable {
            activity.sendResult(result)
            activity.finish()
        })
    }
}
