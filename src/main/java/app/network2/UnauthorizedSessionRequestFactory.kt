/*
 * Collects device, app and messaging identifiers into an unauthorized-session request. The two
 * install IDs are fetched in sequence through suspend calls, and only the messaging token may fail
 * softly.
 */
package app.network2

import android.os.Build
import app.api2.SuspendCall
import us.calrivo.core.fcm.CloudMessagingToken
import us.calrivo.entity.AppInfoEntity
import us.calrivo.network.request.UnauthorizedSessionRequest

class UnauthorizedSessionRequestFactory(
    val appsflyerInstallId: SuspendCall,
    val drmInstallId: SuspendCall,
    val firebaseMessageToken: CloudMessagingToken,
    val appInfoEntity: AppInfoEntity
) {
    suspend fun create(): UnauthorizedSessionRequest {
        // The unchecked cast throws if the call returns anything but a non-null String, and that
        // exception escapes create().
        val instanceId = drmInstallId.execute() as String

        val deviceNetworkEntity = UnauthorizedSessionRequest.DeviceNetworkEntity(
            UnauthorizedSessionRequest.DeviceNetworkEntity.Platform.ANDROID,
            Build.VERSION.RELEASE
        )

        val applicationNetworkEntity = UnauthorizedSessionRequest.ApplicationNetworkEntity(
            appInfoEntity.appName,
            "1.116.0",
            180,
            appInfoEntity.appType
        )
        val appsflyerId = appsflyerInstallId.execute() as String
        // If fetching the token throws, the request is still built with a null token.
        val firebaseMessageToken = try {
            firebaseMessageToken.fetchToken()
        } catch (e: Exception) {
            null
        }
        return UnauthorizedSessionRequest(
            instanceId,
            deviceNetworkEntity,
            applicationNetworkEntity,
            firebaseMessageToken,
            appsflyerId
        )
    }
}
