/*
 * Supplies server settings, reading them from a cache and otherwise fetching them from the API.
 * load maps the response into a ServerSettingsEntity wrapped in Result.Success, and execute
 * ignores its parameter and delegates to load.
 */
package app.data2

import app.network.api.ServerSettingsApi
import app.repository.api.VideoRepository
import app.session.Result
import app.session.ServerSettingsEntity
import apiprocessor.ApiResultProcessor
import us.calrivo.network.model.ServerSettingsResponse

class SettingsRepository(
    private val settingsApi: ServerSettingsApi,
    private val apiResultProcessor: ApiResultProcessor,
    private val cache: PrefsCache<ServerSettingsResponse>,
): VideoRepository {

    suspend fun load() = run {
        val serverSettingsResponse = try {
            cache.get()
        } catch (e: Throwable) {
            // Any Throwable while reading the cache counts as a miss, like a null value.
            null
        } ?: apiResultProcessor.processAndMap(
            settingsApi.getServerSettings(),
            { requireNotNull(it) },
            emptyList(),
        ).also {
            // Only freshly fetched responses are written to the cache.
            cache.set(it)
        }
        // A null response fails here with IllegalArgumentException.
        requireNotNull(serverSettingsResponse).let {
            Result.Success(
                ServerSettingsEntity(
                    fundDefaultReward = it.defaultFundReward.toAmount(),
                    fundMinReward = it.minFundReward.toAmount(),
                    fundMaxReward = it.maxFundReward.toAmount(),
                    telegramChannelUrl = it.getUrlForType("telegram"),
                    supportEmail = it.getUrlForType("post"),
                )
            )
        }
    }

    override suspend fun execute(param: VideoRepository.VideoRepositoryHolder) = load()
}
