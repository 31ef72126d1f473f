/*
 * Serializable enum of three provider kinds, each encoded as its lowercase SerialName string.
 */
package us.calrivo.market.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PaymentProviderType {
    @SerialName("internal")
    INTERNAL,

    @SerialName("external")
    EXTERNAL,

    @SerialName("apple")
    APPLE,
}
