/*
 * Saves the editor settings as JSON into the video repository away from the main thread, then runs
 * the completion callback on the main thread. The outer job logs and switches to the IO
 * dispatcher. The nested write job prepares the repository, writes the file and logs any failure.
 * Its own nested job just invokes the callback.
 */
package video.editor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.serializer._3.IMGLYFileWriter
import ui.tasks.SaveCompleteCallback

class SaveEditorStateJob(
    private val manager: VideoEditorStateManager,
    private val settings: SettingsList,
    private val callback: SaveCompleteCallback
) {

    suspend fun run() {
        manager.errorLog.info("Saving editor state...")
        withContext(Dispatchers.IO) {
            SaveEditorStateWriteJob(manager, settings, callback).run()
        }
    }

    class SaveEditorStateWriteJob(
        private val manager: VideoEditorStateManager,
        private val settings: SettingsList,
        private val callback: SaveCompleteCallback
    ) {

        suspend fun run() {
            val errorLog = manager.errorLog
            val videoRepository = manager.videoRepository
            try {
                // Prepare runs before the writer gets the repository's target, so a failure here
                // skips the write and is only logged.
                videoRepository.prepare()
                val writer = IMGLYFileWriter(settings)
                val result = videoRepository.get()
                writer.writeJson(result)
                errorLog.info("Editor state saved")
            } catch (error: Throwable) {
                errorLog.error(error)
            }
            // The callback is switched to Main after the IO work, whether the write succeeded or
            // not.
            withContext(Dispatchers.Main) {
                SaveEditorStateCallbackJob(callback).run()
            }
        }

        class SaveEditorStateCallbackJob(
            private val callback: SaveCompleteCallback
        ) {
            suspend fun run() = callback()
        }

    }

}
