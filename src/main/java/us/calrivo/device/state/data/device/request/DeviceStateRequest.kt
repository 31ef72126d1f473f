/*
 * Serializable device snapshot in which SerialName maps each property to a snake_case key, and
 * sensor and network data nest as sub-objects.
 */
package us.calrivo.device.state.data.device.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceStateRequest(
    @SerialName("battery_level") val batteryLevel: Float,
    @SerialName("is_charging") val isCharging: Boolean,
    @SerialName("sensor_data") val sensorData: SensorDataRequest,
    @SerialName("network_state") val networkState: NetworkStateRequest
)
