/*
 * Serializable response with three nullable string fields: lee, cheel and usdt.
 */
package us.calrivo.network.model.nft

import kotlinx.serialization.Serializable

@Serializable
data class OpenTermResponse(
    val lee: String?,
    val cheel: String?,
    val usdt: String?,
)
