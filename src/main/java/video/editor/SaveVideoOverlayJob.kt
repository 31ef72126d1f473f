/*
 * Copies the video composition's parts into an overlay state and saves it through the manager's
 * overlay storage, logging before and after. The manager is the receiver throughout, so its
 * storage, mapper and log are used directly.
 */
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
            overlayStateStorage.get()
            // Each composition part maps to its source URI string and its trim start and end.
            val parts = settings.videos.map { part ->
                with (compositionPartMapper) {
                    OverlayState.OverlayPartState(
                        part.videoSource.getSourceAsUri().toString(),
                        part.trimStart,
                        part.trimEnd
                    )
                }
            }
            // Parts keep the composition's order, and restoreEditorState re-adds them in that same
            // order.
            overlayStateStorage.save(OverlayState(parts))
            errorLog.info("Video overlay editor state saved")
        }
    }

}
