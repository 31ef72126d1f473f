/*
 * Serializable enum whose two priority levels encode as the strings "common" and "featured".
 */
package us.calrivo.market.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PaymentProviderPriorityRequest {
    @SerialName("common")
    COMMON,

    @SerialName("featured")
    FEATURED,
}
