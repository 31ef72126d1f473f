/*
 * Serializable model that carries the URL of one referral link as text.
 */
package us.calrivo.referral.program.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ReferralLink(
    val url: String,
)
