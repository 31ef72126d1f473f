/*
 * Builds the header map sent with banner requests. Header names come from BannerHeadersRepository,
 * and the values come from the current user id, the two install-id calls, device and app info, and
 * the current time. buildHeaders awaits the three suspend lookups one after another before it
 * assembles the map, and invoke simply delegates to it.
 */
package ui.tasks

import app.banner.api.BannerHeadersRepository
import app.repository.api.InstantProvider
import usecase.GetCurrentUserIdUseCase
import app.api2.SuspendCall
import device.DeviceInfoEntity
import us.calrivo.entity.AppInfoEntity

class GenerateBtoHeadersUseCase(
  private val bannerHeadersRepository: BannerHeadersRepository,
  private val appsflyerInstallId: SuspendCall,
  private val drmInstallId: SuspendCall,
  private val appInfoEntity: AppInfoEntity,
  private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
  private val deviceInfoEntity: DeviceInfoEntity,
  private val currentTimeService: InstantProvider,
) {
  suspend operator fun invoke(): Map<String, String?> = buildHeaders()

  suspend fun buildHeaders(): Map<String, String?> {
    val userId = getCurrentUserIdUseCase.execute()
    // The right-hand side still refers to the constructor property, because the local is declared
    // only after its initializer. A null result passes through as a null header value, and a
    // non-String result makes the cast throw.
    val drmInstallId = drmInstallId.execute() as String?
    val appsflyerInstallId = appsflyerInstallId.execute() as String?
    val timestamp = currentTimeService.get().epochSeconds.toString()

    // A missing user id becomes the literal text "null", while missing install ids stay real nulls
    // in the map. If two header getters return the same name, the later pair wins.
    return mapOf(
      bannerHeadersRepository.getUserIdHeader() to (userId ?: "null"),
      bannerHeadersRepository.getInstallationTokenHeader() to drmInstallId,
      bannerHeadersRepository.getPlatformHeader() to "ANDROID",
      bannerHeadersRepository.getPlatformVersionHeader() to deviceInfoEntity.platformVersion,
      bannerHeadersRepository.getAppVersionHeader() to "1.116.0",
      bannerHeadersRepository.getRequestIdHeader() to "180",
      bannerHeadersRepository.getAppTypeHeader() to appInfoEntity.appType,
      bannerHeadersRepository.getAppsflyerIdHeader() to appsflyerInstallId,
      bannerHeadersRepository.getUserTimeHeader() to timestamp,
    )
  }
}
