/*
 * Serializable Wi-Fi state payload whose signal strength uses the serialized name signal_strength.
 */
package us.calrivo.device.state.data.device.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WifiStateRequest(
    val enabled: Boolean,
    @SerialName("signal_strength") val signalStrength: Int,
)
