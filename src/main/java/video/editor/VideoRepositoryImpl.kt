package video.editor

import java.io.File
import storage.VideoRepository

/**
 * Keeps the video editor's saved settings as one file in [directory]; the folder is made on
 * prepare(), so a write can follow at once.
 */
class VideoRepositoryImpl(
    private val directory: File,
) : VideoRepository {

    fun videoFile(): File = File(directory, FILE_NAME)

    override fun prepare() {
        directory.mkdirs()
    }

    override fun get(): File = videoFile()

    override fun exists(): Boolean = videoFile().exists()

    override fun clear() {
        videoFile().delete()
    }

    private companion object {
        const val FILE_NAME = "video_editor_state.json"
    }
}
