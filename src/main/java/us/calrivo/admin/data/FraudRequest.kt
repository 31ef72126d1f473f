/*
 * JSON-RPC 2.0 envelope that carries a FraudParamsRequest as params to wallet.set_users_fraud_v1.
 */
package us.calrivo.admin.data

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has EncodeDefault, so FraudRequest(params = p) still writes jsonrpc "2.0", id 0 and
 * the method name.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class FraudRequest(
    @EncodeDefault
    @SerialName("jsonrpc")
    val jsonRpc: String = "2.0",
    @EncodeDefault
    val id: Int = 0,
    @EncodeDefault
    val method: String = "wallet.set_users_fraud_v1",
    @EncodeDefault
    val params: FraudParamsRequest = FraudParamsRequest()
)
