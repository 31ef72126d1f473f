package usecase

import storage.VideoRepository

/**
 * Whether the video editor left a saved session that can be resumed.
 */
class HasSavedVideoUseCase(private val videoRepository: VideoRepository) {
    operator fun invoke(): Boolean = videoRepository.exists()
}
