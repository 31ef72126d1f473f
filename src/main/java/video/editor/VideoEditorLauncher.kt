/*
 * Prepares and opens the video editor and routes its export result back. register must run first:
 * it creates the result launcher and the listener that opens the editor activity with a settings
 * list. launchVideoEditor relies on that listener through resultCallback, and until register runs
 * both stay null, so launches do nothing. createSettings builds the settings list: an optional
 * source video, trim length limits, export to a new file in the cached media directory, and a
 * main-menu tool list without the audio overlay options tool.
 */
package video.editor

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.cards.SendActionThunk
import app.pool.ObjectFactory
import capture.AudioSelectedCallback
import ly.img.android.pesdk.backend.model.EditorSDKResult
import audiooverlay.AudioOverlayOptionsPanel
import kotlinx.coroutines.CoroutineScope
import editorresults.EditorResultListener
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.VideoEditorSettingsList
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.VideoEditorBuilder
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.utils.convert
import timer.ValueHolder

internal class VideoEditorLauncher internal constructor(
    val stateManager: VideoEditorStateManager,
    val scope: CoroutineScope,
    val mediaFileCache: ValueHolder<File>
) {
    internal var resultCallback: EditorResultListener? = null

    // The editor's export result comes back through this launcher, registered by the capture screen.
    internal var exportLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Registers on [parent] the handling of the editor's export result; must run before the parent
     * is started.
     */
    internal fun register(
        parent: Fragment,
        onExportCancelled: ObjectFactory,
        onExportDone: AudioSelectedCallback,
        onExportFailed: SendActionThunk
    ) {
        val callback = ExportResultCallback(onExportFailed, this, onExportCancelled, onExportDone)
        // The result's data intent, if any, is wrapped into an EditorSDKResult; with no data the
        // callback receives null and reports failure.
        exportLauncher = parent.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            callback.onActivityResult(it.data?.let(::EditorSDKResult))
        }
        // Each settings list the launcher hands on, new or restored, opens the editor with it.
        resultCallback = object : EditorResultListener {
            override fun onResult(settings: VideoEditorSettingsList) = onSettingsReady(settings)

            override fun onSettingsReady(settingsList: VideoEditorSettingsList) {
                // The intent is built from the parent's context at launch time, so requireContext
                // throws if the fragment is no longer attached.
                exportLauncher?.launch(
                    VideoEditorBuilder(Intent(parent.requireContext(), EditorActivity::class.java)).setSettingsList(settingsList).intent
                )
            }
        }
    }

    internal fun createSettings(videoUri: Uri?): VideoEditorSettingsList {
        val settingsList = VideoEditorSettingsList(IMGLYProduct.VESDK)
        settingsList.d = true
        videoUri?.let {
            settingsList.b(LoadSettings::class.java).source = it
        }
        settingsList.b(TrimSettings::class.java).run {
            // 3000 ms converts to 3,000,000,000 ns, above the 500,000,000 ns floor, so the minimum
            // stays 3,000,000,000 ns.
            setMinimalVideoLength(
                Math.max(convert(3000L, TimeUnit.MILLISECONDS, TimeUnit.NANOSECONDS), 500000000L)
            )
            // 90000 ms converts to 90,000,000,000 ns, which is non-negative and above the floor,
            // so it passes unchanged; a negative conversion would give -1 instead.
            setMaximumVideoLength(
                convert(90000L, TimeUnit.MILLISECONDS, TimeUnit.NANOSECONDS).let { t ->
                    if (t < 0) {
                        -1L
                    } else {
                        Math.max(t, 500000000L)
                    }
                }
            )
        }
        settingsList.b(VideoEditorSaveSettings::class.java).run {
            Y = true
            bitRate = 4194304
            outputSize = ImageSize(1080, 1920, 0)
            outputType = OutputType.USER_URI
            // The random UUID in the name gives every created settings list its own output file in
            // the cached directory.
            outputUri = (
                Uri.fromFile(
                    File(
                        mediaFileCache.get(), "${"vid_"}${UUID.randomUUID()}.${"mp4"}"
                    )
                )
            )
        }
        settingsList.b(UiConfigMainMenu::class.java).run {
            // The tool list is replaced by a filtered copy that drops each item whose a equals the
            // audio overlay options id.
            getToolList().setItems(
                getToolList().filterTo(ArrayList<ToolItem>()) {
                    it.a != "imgly_tool_audio_overlay_options"
                }
            )

            updateSingleToolState()
            // The panel registered under that same id, if there is one, gets
            // AudioOverlayOptionsPanel assigned to its a.
            UiState.getPanel("imgly_tool_audio_overlay_options")
                ?.let { it.a = AudioOverlayOptionsPanel::class.java }
        }

        return settingsList
    }
}
