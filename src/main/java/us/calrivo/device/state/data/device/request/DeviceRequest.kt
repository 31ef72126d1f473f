/*
 * Serializable wrapper that nests the device state under a single device key.
 */
package us.calrivo.device.state.data.device.request

import kotlinx.serialization.Serializable

@Serializable
data class DeviceRequest(
    val device: DeviceStateRequest
)
