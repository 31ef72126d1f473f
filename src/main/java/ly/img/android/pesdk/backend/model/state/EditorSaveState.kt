/*
 * Keeps the export state: the saving flag, the pending write job, the saver, the output Uri and a
 * one-shot callback that runs on the export-done event. The export format is resolved when it is
 * read. A null value falls back to SaveSettings, and AUTO is turned into a concrete format from
 * the loaded source and the transparency state in EditorShowState. The result is written back into
 * the field, so later reads skip that work. needsSave tells whether enabled settings or a
 * revertible layer list call for an export.
 */
package ly.img.android.pesdk.backend.model.state

import app.dalbelio.PendingWriteJob

import android.net.Uri

import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.operator.rox.saver.AbstractRoxSaver

/**
 * Holds the state of the export.
 */
class EditorSaveState() : ImglyState() {

    @Volatile
    var saving = false
    var pendingSave: PendingWriteJob? = null

    var saver: AbstractRoxSaver? = null

    var outputUri: Uri? = null

    /** Run once (and then cleared) when the export is done ("EditorSaveState.EXPORT_DONE"). */
    @Volatile
    var exportDoneCallback: Runnable? = null

    override fun dispatchEvent(event: String, background: Boolean) {
        super.dispatchEvent(event, background)
        if (event == "EditorSaveState.EXPORT_DONE") {
            // The callback is cleared before it runs, so it runs at most once per assignment, even
            // if it dispatches the event again.
            exportDoneCallback?.also { exportDoneCallback = null }?.run()
        }
    }

    var exportFormat : ExportFormat? = ExportFormat.AUTO
        get() {
            // If SaveSettings also yields AUTO, the block below resolves it in the same read.
            if (field == null) { field = getStateModel(SaveSettings::class).exportFormat }


            if (field == ExportFormat.AUTO) {
                val sourceState = getStateModel(LoadState::class.java)
                // Any source type other than IMAGE resolves to VIDEO_MP4.
                field = when(sourceState.sourceType) {
                    LoadState.SourceType.IMAGE -> {
                        // A null source or an unknown format counts as UNSUPPORTED and falls to
                        // JPEG, while a GIF source exports as PNG.
                        when (sourceState.source?.imageFormat ?: ImageFileFormat.UNSUPPORTED) {
                            ImageFileFormat.JPEG -> ExportFormat.IMAGE_JPEG
                            ImageFileFormat.PNG -> ExportFormat.IMAGE_PNG
                            ImageFileFormat.GIF -> ExportFormat.IMAGE_PNG
                            else -> ExportFormat.IMAGE_JPEG
                        }
                    }
                    else -> ExportFormat.VIDEO_MP4
                }
                // When we have a transparent image we need to export to png to keep transparency
                getStateModel(EditorShowState::class).also {
                    // Transparency overrides the source-based choice for images, so even a JPEG
                    // source ends up as PNG here.
                    if (sourceState.sourceType == LoadState.SourceType.IMAGE && (it.pngSource || it.transparent)) {
                        // Example: a JPEG source with transparency turned on gives IMAGE_PNG
                        // rather than IMAGE_JPEG.
                        field = ExportFormat.IMAGE_PNG
                    }
                }
            }

            return field
        }

    fun needsSave(withHistory: Boolean): Boolean {
        // Kotlin's infix `or` evaluates both sides, so every isSettingEnabled call runs, with no
        // short-circuit.
        var changed =
          isSettingEnabled("ly.img.android.pesdk.backend.model.state.TransformSettings") or
              isSettingEnabled("ly.img.android.pesdk.backend.model.state.FilterSettings") or
              isSettingEnabled("ly.img.android.pesdk.backend.model.state.FocusSettings") or
              isSettingEnabled("ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings") or
              isSettingEnabled("ly.img.android.pesdk.backend.model.state.AudioOverlaySettings") or
              isSettingEnabled("ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings")
        if (product == IMGLYProduct.VESDK) {
            changed = changed or isSettingEnabled("ly.img.android.pesdk.backend.model.state.VideoCompositionSettings")
        }
        // Trimming only counts when the history is not taken into account.
        if (!withHistory) {
            changed = changed or isSettingEnabled("ly.img.android.pesdk.backend.model.state.TrimSettings")
        }
        // Yields null when LayerListSettings is not attached; a revertible layer list forces true
        // on its own.
        with(getStateIfAttached(LayerListSettings::class.java)) {
            if (this != null && this.isRevertible) {
                changed = true
            }
        }
        return changed
    }
}
