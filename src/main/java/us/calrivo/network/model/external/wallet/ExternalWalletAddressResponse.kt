/*
 * Holds the backend's JSON reply saying whether the wallet was updated.
 */
package us.calrivo.network.model.external.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * walletUpdated has no default, so JSON lacking wallet_updated fails to decode.
 */
@Serializable
data class ExternalWalletAddressResponse(
    @SerialName("wallet_updated")
    val walletUpdated: Boolean,
)
