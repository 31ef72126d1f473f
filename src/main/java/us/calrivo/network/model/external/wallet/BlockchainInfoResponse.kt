package us.calrivo.network.model.external.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Blockchain information response from the backend.
 * Pure data class without Android dependencies.
 */
@Serializable
data class BlockchainInfoResponse(
    @SerialName("chain_id")
    val chainId: Int,
    @SerialName("rpc_url")
    val rpcUrl: String,
    @SerialName("contracts")
    val contracts: ContractsResponse,
    @SerialName("signature_prefix")
    val signaturePrefix: String,
    @SerialName("signature_version")
    val signatureVersion: String
)
