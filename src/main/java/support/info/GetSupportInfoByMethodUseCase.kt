/*
 * Gathers the details a support contact needs for a chosen method: the current user id, the
 * method's contact target from server settings, the app version, the platform version, the device
 * brand and model, and a device id. All of them are returned together as one Result.
 */
package support.info

import usecase.GetCurrentUserIdUseCase
import usecase.GetServerSettingsUseCase
import app.api2.SuspendCall
import device.DeviceInfoEntity
import us.calrivo.entity.AppInfoEntity
import us.calrivo.support.domain.SupportMethodEntity

class GetSupportInfoByMethodUseCase(
    private val getServerSettingsUseCase: GetServerSettingsUseCase,
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
    private val appInfoEntity: AppInfoEntity,
    private val deviceInfoEntity: DeviceInfoEntity,
    private val deviceFingerprintId: SuspendCall
) {

    data class Result(
        val userId: String,
        val channelUrl: String,
        val appVersionName: String,
        val platformVersion: String,
        val deviceInfo: String,
        val deviceId: String
    )

    suspend operator fun invoke(supportMethod: SupportMethodEntity): Result {
        /**
         * A missing user id becomes an empty string rather than null.
         */
        val userId = getCurrentUserIdUseCase.execute() ?: ""

        /**
         * For EMAIL the channelUrl field holds the support email address, not a URL. Server
         * settings are fetched only in the branch that runs.
         */
        val channelUrl = when (supportMethod) {
            SupportMethodEntity.TELEGRAM -> getServerSettingsUseCase().telegramChannelUrl
            SupportMethodEntity.EMAIL -> getServerSettingsUseCase().supportEmail
        }

        val platformVersion = "${deviceInfoEntity.platformVersion}"
        val deviceInfo = "${deviceInfoEntity.brand} ${deviceInfoEntity.model}"
        val appVersionName = appInfoEntity.versionName
        /**
         * The cast throws ClassCastException if the call returns anything other than a String.
         */
        val deviceId = deviceFingerprintId.execute() as String

        return Result(
            userId = userId,
            channelUrl = channelUrl,
            appVersionName = appVersionName,
            platformVersion = platformVersion,
            deviceInfo = deviceInfo,
            deviceId = deviceId
        )
    }
}
