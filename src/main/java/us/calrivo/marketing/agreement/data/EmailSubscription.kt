package us.calrivo.marketing.agreement.data

import kotlinx.serialization.Serializable

/**
 * The email subscriptions a user can accept.
 */
@Serializable
enum class EmailSubscription {
    ADVERTISING,
}
