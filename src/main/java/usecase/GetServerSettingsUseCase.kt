package usecase

import app.repository.api.VideoRepository

class GetServerSettingsUseCase(
    private val serverSettingsRepository: VideoRepository,
) {

    /**
     * single() throws unless the repository returns exactly one settings entry, so an empty or
     * duplicate response fails loudly.
     */
    suspend operator fun invoke(): Any? {
        val serverSettings: Any?
        val serverSettingsResponseList =
            serverSettingsRepository.execute(VideoRepository.VideoRepositoryHolder) as List<Any>
        serverSettings = serverSettingsResponseList.single()
        return serverSettings
    }

}
