/*
 * Serializable request body carrying the email subscriptions to send.
 */
package us.calrivo.marketing.agreement.data

import kotlinx.serialization.Serializable

@Serializable
data class SubscribeEmailRequest(
    val subscriptions: List<EmailSubscription>
)
