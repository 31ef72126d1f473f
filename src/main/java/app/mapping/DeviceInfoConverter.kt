/*
 * Converts a device-info network request back into the domain DeviceInfo model, copying each field
 * one to one. Only the device version is carried over from the request's device part.
 */
package app.mapping

import device.DeviceInfo
import us.calrivo.network.request.DeviceInfoRequest

fun DeviceInfoRequest.toModel(): DeviceInfo {
    // Inside each initializer, the name refers to the receiver's property, because the new local
    // variable is not yet in scope there.
    val application = DeviceInfo.AppInfo(
        name = application.name,
        version = application.version,
        build = application.build,
        appType = application.appType,
    )
    val device = DeviceInfo.Device(
        version = device.version,
    )

    return DeviceInfo(
        device = device,
        application = application,
        appsflyerId = appsflyerId,
        firebaseMessageToken = firebaseMessageToken,
        instanceId = instanceId,
        storeId = storeId
    )
}
