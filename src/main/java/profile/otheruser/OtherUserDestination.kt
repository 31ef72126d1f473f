/*
 * Closed set of navigation targets from the other-user screen; each case carries the ids or
 * entities its target needs.
 */
package profile.otheruser

import app.session.OtherUserEntity
import us.calrivo.ui.entity.subscription.Subscription

sealed interface OtherUserDestination {
    data class Video(
        val videoId: String,
        val userId: String
    ) : OtherUserDestination

    data class Subscriptions(
        val profile: OtherUserEntity,
        val tabTarget: Subscription
    ) : OtherUserDestination

    data class Challenge(val challengeId: String) : OtherUserDestination
    /**
     * Back carries no data, so a single object instance serves every use.
     */
    data object Back : OtherUserDestination
}
