/*
 * Nests the wifi and mobile state with the active network type in one serializable request, keyed
 * active_network_type.
 */
package us.calrivo.device.state.data.device.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NetworkStateRequest(
    val wifi: WifiStateRequest,
    val mobile: MobileStateRequest,
    @SerialName("active_network_type") val activeNetworkType: ActiveNetworkTypeRequest,
)
