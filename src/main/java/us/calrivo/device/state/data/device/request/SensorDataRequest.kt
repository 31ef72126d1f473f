/*
 * Serializable sensor payload whose accelerometer, gyroscope and magnetometer parts are each
 * optional and default to null.
 */
package us.calrivo.device.state.data.device.request

import kotlinx.serialization.Serializable

@Serializable
data class SensorDataRequest(
    val accelerometer: AccelerometerRequest? = null,
    val gyroscope: GyroscopeRequest? = null,
    val magnetometer: MagnetometerRequest? = null,
)
