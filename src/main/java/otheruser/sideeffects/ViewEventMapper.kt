/*
 * Maps each navigation destination to its matching other-user effect and sends it through the
 * effect handler. The destination's ids, profile or tab target are copied into the effect.
 */
package otheruser.sideeffects

import app.mvi.EffectHandler
import profile.otheruser.Navigate
import profile.otheruser.OtherUserDestination
import profile.otheruser.OtherUserDestination.Back
import profile.otheruser.OtherUserDestination.Challenge
import profile.otheruser.OtherUserDestination.Subscriptions
import profile.otheruser.OtherUserEffect
import profile.otheruser.OtherUserEffect.Back as BackEffect
import profile.otheruser.OtherUserEffect.OpenChallenge
import profile.otheruser.OtherUserEffect.OpenSubscriptions
import profile.otheruser.OtherUserEffect.OpenVideo
import udf.composite.SideEffect

internal class ViewEventMapper(private val eventDispatcher: EffectHandler<OtherUserEffect>) : SideEffect<Navigate> {
    override suspend fun handle(action: Navigate) {
        eventDispatcher.handleEffect(
            action.destination.let {
                // This when is used as an expression with no else branch, so a new destination
                // kind must be given a case here.
                when (it) {
                    is Back -> BackEffect
                    is OtherUserDestination.Video -> OpenVideo(it.videoId, it.userId)
                    is Challenge -> OpenChallenge(it.challengeId)
                    is Subscriptions -> OpenSubscriptions(it.profile, it.tabTarget)
                }
            }
        )
    }

}
