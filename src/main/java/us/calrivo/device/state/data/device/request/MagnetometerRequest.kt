/*
 * Holds a magnetometer reading as three Float axes, written to JSON under snake_case keys.
 */
package us.calrivo.device.state.data.device.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MagnetometerRequest(
    @SerialName("magnetic_x") val magneticX: Float,
    @SerialName("magnetic_y") val magneticY: Float,
    @SerialName("magnetic_z") val magneticZ: Float,
)
