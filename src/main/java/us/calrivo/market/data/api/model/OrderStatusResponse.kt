/*
 * Lists the three order states the API sends, each read from its lowercase string.
 */
package us.calrivo.market.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class OrderStatusResponse {
    @SerialName("pending")
    PENDING,

    @SerialName("success")
    SUCCESS,

    @SerialName("declined")
    DECLINED
}
