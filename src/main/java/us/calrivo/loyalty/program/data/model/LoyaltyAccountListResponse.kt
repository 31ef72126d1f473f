/*
 * Serializable wrapper for the list of loyalty accounts returned in one response.
 */
package us.calrivo.loyalty.program.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyAccountListResponse(
    val accounts: List<LoyaltyAccountResponse>,
)
