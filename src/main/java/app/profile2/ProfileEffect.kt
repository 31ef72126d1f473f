/*
 * One-shot effects for the profile feature: showing an error, opening a challenge, video,
 * settings, profile editing or subscriptions, sharing a link, and requesting sub-elements for a
 * user.
 */
package app.profile2

import app.session.MyProfileEntity
import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.ui.entity.subscription.Subscription

sealed interface ProfileEffect : UiEffect {
    data class ShowCommonError(val e: CommonException) : ProfileEffect
    data class NavigateChallenge(val challengeId: String) : ProfileEffect
    data class OpenEditProfile(val myProfileEntity: MyProfileEntity) : ProfileEffect
    data object OpenSettings : ProfileEffect
    /**
     * Unlike ProfileDestination.Subscriptions, this carries a user id and login instead of a
     * profile entity.
     */
    data class OpenSubscriptions(
        val userId: String,
        val login: String,
        val targetTab: Subscription,
    ) : ProfileEffect
    data class ShareProfile(val link: String) : ProfileEffect
    data class NavigateVideo(
        val videoId: String,
        val userId: String,
    ) : ProfileEffect
    data class LoadSubElements(val userId: String) : ProfileEffect
}
