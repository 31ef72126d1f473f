/*
 * Handles a Navigate action in two passes over its destination. The first pass reports a tracking
 * event for subscription-list and edit-profile destinations. The second maps every destination to
 * its navigation effect and gives that effect to the effect handler, so tracking always comes
 * before navigation is requested.
 */
package myprofile.sideeffect

import app.profile2.Navigate
import app.profile2.ProfileDestination
import app.profile2.ProfileEffect
import app.profile2.TrackingContext
import app.mvi.EffectHandler
import udf.composite.SideEffect
import us.calrivo.ui.entity.subscription.Subscription

internal class ProfileTrackSideEffect(
    val eventDispatcher: EffectHandler<ProfileEffect>,
    val track: TrackingContext,
) : SideEffect<Navigate> {
    override suspend fun handle(action: Navigate) {
        val destination = action.destination
        // Video, Challenge and Settings fall into the else branch and report no tracking event.
        when (destination) {
            is ProfileDestination.Subscriptions -> {
                when (destination.targetTab) {
                    Subscription.SUBSCRIPTIONS -> track.followingTapped()
                    Subscription.SUBSCRIBERS -> track.followersTapped()
                }
            }

            is ProfileDestination.EditProfile -> track.editProfileTapped(destination.myProfileEntity)

            else -> {}
        }
        // Used as an expression, this when must cover each destination. Settings is matched as a
        // single object, while the other destinations are type checks that expose their fields.
        val effect = when (destination) {
            is ProfileDestination.Subscriptions -> ProfileEffect.OpenSubscriptions(
                userId = destination.profile.id,
                login = destination.profile.userName,
                targetTab = destination.targetTab,
            )

            is ProfileDestination.EditProfile -> ProfileEffect.OpenEditProfile(
                myProfileEntity = destination.myProfileEntity,
            )

            is ProfileDestination.Video -> ProfileEffect.NavigateVideo(
                videoId = destination.videoId,
                userId = destination.userId,
            )

            is ProfileDestination.Challenge -> ProfileEffect.NavigateChallenge(
                challengeId = destination.challengeId,
            )

            ProfileDestination.Settings -> ProfileEffect.OpenSettings
        }
        eventDispatcher.handleEffect(effect)
    }
}
