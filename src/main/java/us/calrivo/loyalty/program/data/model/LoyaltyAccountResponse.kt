package us.calrivo.loyalty.program.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An account whose network is UNKNOWN, or whose networkUrl is empty, gets isValid false.
 */
@Serializable
data class LoyaltyAccountResponse(
    val id: String,
    val network: LoyaltySocialNetwork,
    @SerialName("network_url") val networkUrl: String,
    val username: String,
) {
    // Kept out of equals, hashCode and toString; serialized only when it differs from the computed default
    val isValid: Boolean = network != LoyaltySocialNetwork.UNKNOWN && networkUrl.isNotEmpty()
}
