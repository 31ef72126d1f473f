/*
 * Builds a snapshot of the device, app, messaging token and session token, and tells whether it
 * differs from the copy held in deviceInfoStorage. dispatchText gathers the values from the
 * injected sources, maps the request to a model with toModel and compares it with the stored
 * value. dispatchEvent sends a given DeviceInfo to updateDeviceSession, hands the result to
 * apiResultProcessor and then stores it. The stored copy changes only in dispatchEvent, so
 * dispatchText keeps returning Changed until dispatchEvent runs without throwing.
 */
package deviceinfo

import app.contract.Messenger
import app.mapping.toModel
import app.mapping.toRequest
import app.source.DataSource
import apiprocessor.ApiResultProcessor
import device.DeviceChange
import device.DeviceInfo
import device.DeviceInfoEntity
import device.api.DeviceApi
import app.api2.SuspendCall
import us.calrivo.core.fcm.CloudMessagingToken
import us.calrivo.entity.AppInfoEntity
import us.calrivo.network.request.DeviceInfoRequest
import us.calrivo.network.request.UnauthorizedSessionRequest

internal class DeviceInfoRepositoryImpl(
    private val appInfoEntity: AppInfoEntity,
    private val deviceInfoEntity: DeviceInfoEntity,
    private val apiResultProcessor: ApiResultProcessor,
    private val deviceInfoApi: DeviceApi,
    private val appsflyerInstallId: SuspendCall,
    private val cloudMessagingToken: CloudMessagingToken,
    private val drmId: SuspendCall,
    private val deviceInfoStorage: DataSource,
) : Messenger {

    override suspend fun dispatchText(sessionToken: String): DeviceChange {
        // The result is cast to String, so any other value throws ClassCastException and aborts
        // the call. From here on, drmId names this string and not the injected call.
        val drmId = drmId.execute() as String

        val applicationNetwork = UnauthorizedSessionRequest.ApplicationNetworkEntity(
            appInfoEntity.appName,
            "1.116.0",
            180,
            appInfoEntity.appType,
        )

        val deviceNetwork = UnauthorizedSessionRequest.DeviceNetworkEntity(
            UnauthorizedSessionRequest.DeviceNetworkEntity.Platform.ANDROID,
            deviceInfoEntity.model,
        )

        // A failed token lookup doesn't stop the request; it is sent without a token.
        val firebaseToken: String? = try {
            cloudMessagingToken.fetchToken()
        } catch (e: Exception) {
            null
        }

        // The same String cast rule applies here: any other result throws.
        val appsflyerInstallId: String = appsflyerInstallId.execute() as String

        val deviceInfoRequest = DeviceInfoRequest(
            drmId,
            deviceNetwork,
            applicationNetwork,
            firebaseToken,
            appsflyerInstallId,
            sessionToken,
        )

        // The when compares the values with ==, so equals on the stored value decides. Changed is
        // returned for any difference, and it carries the new model.
        val storage = deviceInfoStorage.fetch()
        val deviceInfo = deviceInfoRequest.toModel()
        return when (storage) {
            deviceInfo -> DeviceChange.Unchanged
            else -> DeviceChange.Changed(deviceInfo)
        }
    }

    /**
     * Storage is written only after the API result is processed. If either step throws, the old
     * copy stays, and the next comparison still reports Changed.
     */
    override suspend fun dispatchEvent(deviceInfo: DeviceInfo) {
        deviceInfo
            .toRequest()
            .let { deviceInfoApi.updateDeviceSession(it) }
            .let { apiResultProcessor.processAndDiscard(it) }

        deviceInfoStorage.transform(deviceInfo)
    }
}
