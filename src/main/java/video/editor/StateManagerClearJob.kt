/*
 * Deletes both kinds of saved state: the repository's editor file and the stored overlay parts.
 */
package video.editor

class StateManagerClearJob(
    private val manager: VideoEditorStateManager
) {

    suspend fun run() {
        with (manager) {
            errorLog.info("Clear state")
            videoRepository.clear()
            overlayStateStorage.clear()
        }
    }

}
