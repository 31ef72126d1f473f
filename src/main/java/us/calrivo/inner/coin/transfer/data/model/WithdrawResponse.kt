/*
 * Holds the withdraw reply, with a nonce, a signature, an option code and ttl_timestamp.
 */
package us.calrivo.inner.coin.transfer.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WithdrawResponse(
    val nonce: Long,
    val signature: String,
    @SerialName("ttl_timestamp")
    val ttlTimestamp: Long,
    val option: Int,
)
