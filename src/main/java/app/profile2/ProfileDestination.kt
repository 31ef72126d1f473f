/*
 * Places the profile screen can lead to, each holding only what its target needs: a challenge id,
 * a profile with a subscription tab, a profile to edit, or video and user ids.
 */
package app.profile2

import app.session.MyProfileEntity
import us.calrivo.ui.entity.subscription.Subscription

sealed interface ProfileDestination {
    data class Challenge(val challengeId: String) : ProfileDestination
    data class Subscriptions(
        val profile: MyProfileEntity,
        val targetTab: Subscription,
    ) : ProfileDestination
    data object Settings : ProfileDestination
    data class EditProfile(val myProfileEntity: MyProfileEntity) : ProfileDestination
    data class Video(
        val videoId: String,
        val userId: String,
    ) : ProfileDestination
}
