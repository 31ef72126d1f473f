/*
 * Describes mobile data state; only operatorName is renamed, to operator_name, in JSON.
 */
package us.calrivo.device.state.data.device.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobileStateRequest(
    val enabled: Boolean,
    @SerialName("operator_name") val operatorName: String,
)
