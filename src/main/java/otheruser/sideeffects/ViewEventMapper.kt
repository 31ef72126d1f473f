package otheruser.sideeffects

import app.mvi.EffectHandler
import profile.otheruser.NavigateAction
import profile.otheruser.OtherUserDestination
import profile.otheruser.OtherUserDestination.BackDestination
import profile.otheruser.OtherUserDestination.ChallengeDestination
import profile.otheruser.OtherUserDestination.SubscriptionsDestination
import profile.otheruser.OtherUserEffect
import profile.otheruser.OtherUserEffect.BackEffect
import profile.otheruser.OtherUserEffect.OpenChallenge
import profile.otheruser.OtherUserEffect.OpenSubscriptions
import profile.otheruser.OtherUserEffect.OpenVideo
import udf.composite.SideEffect

internal class ViewEventMapper(private val eventDispatcher: EffectHandler<OtherUserEffect>) : SideEffect<NavigateAction> {
    override suspend fun handle(action: NavigateAction) {
        // The when is exhaustive over the destinations, so a new destination type must get an
        // effect here before this compiles.
        eventDispatcher.handleEffect(
            action.destination.let {
                when (it) {
                    is BackDestination -> BackEffect
                    is OtherUserDestination.VideoDestination -> OpenVideo(it.videoId, it.userId)
                    is ChallengeDestination -> OpenChallenge(it.challengeId)
                    is SubscriptionsDestination -> OpenSubscriptions(it.profile, it.tabTarget)
                }
            }
        )
    }

}
