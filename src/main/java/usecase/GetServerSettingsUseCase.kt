/*
 * Fetches server settings from the video repository and returns exactly one entity.
 */
package usecase

import app.repository.api.VideoRepository
import app.session.ServerSettingsEntity

class GetServerSettingsUseCase(
    private val serverSettingsRepository: VideoRepository,
) {

    suspend operator fun invoke(): ServerSettingsEntity {
        val serverSettingsResponseList =
            listOfNotNull(serverSettingsRepository.execute(VideoRepository.VideoRepositoryHolder).getOrNull())
        // single() throws when getOrNull() returned null, because the list is then empty.
        return serverSettingsResponseList.single()
    }

}
