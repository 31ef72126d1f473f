/*
 * Prepares the repository, then creates its video file, returning whether a new file was created.
 */
package video.editor

class VideoRepositoryCreateJob(
    private val repository: VideoRepositoryImpl
) {

    suspend fun run(): Boolean {
        repository.prepare()
        return repository.videoFile().createNewFile()
    }

}
