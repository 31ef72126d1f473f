package ui.tasks

import app.banner.api.BannerHeadersRepository
import app.repository.api.InstantProvider
import usecase.GetCurrentUserIdUseCase
import app.api2.SuspendCall
import device.DeviceInfoEntity
import us.calrivo.entity.AppInfoEntity

class GenerateBtoHeadersUseCase(
  private val bannerHeadersRepository: BannerHeadersRepository,
  private val appsflyerInstallId: SuspendCall<String?>,
  private val drmInstallId: SuspendCall<String?>,
  private val appInfoEntity: AppInfoEntity,
  private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
  private val deviceInfoEntity: DeviceInfoEntity,
  private val currentTimeService: InstantProvider,
) {
  /**
   * Each call reads the user id, both install ids and the clock afresh, so headers are never
   * cached.
   */
  suspend fun buildHeaders(): Map<String, String?> {
    val userId = getCurrentUserIdUseCase.execute()
    val drmInstallId = drmInstallId.execute()
    val appsflyerInstallId = appsflyerInstallId.execute()
    // Whole seconds since the Unix epoch, e.g. 1.5 seconds past the epoch gives "1".
    val timestamp = currentTimeService.get().instant.epochSecond.toString()

    // If two header-name getters return the same key, the later entry wins in mapOf.
    return mapOf(
      bannerHeadersRepository.userIdHeader() to (userId ?: "null"),
      bannerHeadersRepository.drmInstallIdHeader() to drmInstallId,
      bannerHeadersRepository.platformHeader() to "ANDROID",
      bannerHeadersRepository.platformVersionHeader() to deviceInfoEntity.platformVersion,
      bannerHeadersRepository.appVersionHeader() to "1.116.0",
      bannerHeadersRepository.appBuildHeader() to "180",
      bannerHeadersRepository.appIdHeader() to appInfoEntity.appId,
      bannerHeadersRepository.appsflyerInstallIdHeader() to appsflyerInstallId,
      bannerHeadersRepository.timestampHeader() to timestamp,
    )
  }
}
