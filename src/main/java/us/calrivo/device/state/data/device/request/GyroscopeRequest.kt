/*
 * Holds a gyroscope rotation reading as three Float axes, written to JSON under snake_case keys.
 */
package us.calrivo.device.state.data.device.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GyroscopeRequest(
    @SerialName("rotation_x") val rotationX: Float,
    @SerialName("rotation_y") val rotationY: Float,
    @SerialName("rotation_z") val rotationZ: Float,
)
