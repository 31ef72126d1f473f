/*
 * Builds the network request from a domain DeviceInfo. It reuses the nested application and device
 * entities of UnauthorizedSessionRequest and copies the identifiers and tokens unchanged.
 */
package app.mapping

import device.DeviceInfo
import us.calrivo.network.request.DeviceInfoRequest
import us.calrivo.network.request.UnauthorizedSessionRequest

fun DeviceInfo.toRequest(): DeviceInfoRequest {
    val application = UnauthorizedSessionRequest.ApplicationNetworkEntity(
        name = application.name,
        build = application.build,
        appType = application.appType,
        version = application.version
    )
    val device = UnauthorizedSessionRequest.DeviceNetworkEntity(
        platform = UnauthorizedSessionRequest.DeviceNetworkEntity.Platform.ANDROID,
        version = device.version
    )

    return DeviceInfoRequest(
        instanceId = instanceId,
        device = device,
        application = application,
        firebaseMessageToken = firebaseMessageToken,
        appsflyerId = appsflyerId,
        storeId = storeId
    )
}
