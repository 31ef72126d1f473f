/*
 * Serializable request holding one three-axis accelerometer reading as floats.
 */
package us.calrivo.device.state.data.device.request

import kotlinx.serialization.Serializable

@Serializable
data class AccelerometerRequest(
    val lateral: Float,
    val longitudinal: Float,
    val vertical: Float
)
