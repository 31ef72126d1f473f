/*
 * Wraps award params in a JSON-RPC 2.0 envelope for wallet.reward with id 1; EncodeDefault keeps
 * these fixed values in the encoded output.
 */
package us.calrivo.admin.data

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AwardRequest(
    @EncodeDefault
    @SerialName("jsonrpc")
    val jsonRpc: String = "2.0",
    @EncodeDefault
    val method: String = "wallet.reward",
    @EncodeDefault
    val id: Int = 1,
    val params: AwardParamsRequest
)
