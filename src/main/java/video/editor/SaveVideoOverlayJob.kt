package video.editor

import state.OverlayState
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings

class SaveVideoOverlayJob(
    private val manager: VideoEditorStateManager,
    private val settings: VideoCompositionSettings
) {

    suspend fun run() {
        manager.errorLog.info("Saving video overlay editor state...")
        with (manager) {
            // The result of this read is discarded; the save below overwrites the stored state.
            overlayStateStorage.get()
            // Each composition part maps to its source URI string and the values of b() and m().
            val parts = settings.K().map { part ->
                with (compositionPartMapper) {
                    OverlayState.OverlayPartState(
                        part.d().sourceAsUri.toString(),
                        part.b(),
                        part.m()
                    )
                }
            }
            overlayStateStorage.save(OverlayState(parts))
            errorLog.info("Video overlay editor state saved")
        }
    }

}
