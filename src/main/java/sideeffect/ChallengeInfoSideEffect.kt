package sideeffect

import app.challenge.action.ChallengeAction
import challenge.ChallengeFollow
import challenge.DefaultCache
import remote.api.MobileApi
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect
import us.calrivo.entity.ChallengeEntity
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.app.challenge.controller.udf.ChallengeAction as ControllerChallengeAction

/**
 * Follows or unfollows the challenge shown in its info block. The challenge API (MobileApi's
 * followChallenge is the follow toggle of ChallengeRepositoryImpl) answers with the challenge as it now
 * is; its follow flag goes to the state and the challenge to [challengeCache]. While the request
 * runs the follow button shows its loading state; a failure only ends that state.
 */
class ChallengeInfoSideEffect(
    private val mobileApi: MobileApi,
    private val challengeCache: DefaultCache,
) : TypedSideEffect<ChallengeAction.ChangeFollowState, ControllerChallengeAction> {

    override fun actionClass() = ChallengeAction.ChangeFollowState::class.java

    override suspend fun handle(
        action: ChallengeAction.ChangeFollowState,
        produceNextAction: ProduceNextActionReference<ControllerChallengeAction>,
    ) {
        produceNextAction(ControllerChallengeAction.FollowRequested)
        try {
            val challenge = mobileApi.followChallenge(action.challengeId) as ChallengeEntity
            challengeCache.put(challenge)
            produceNextAction(ControllerChallengeAction.FollowChangeFinished(ChallengeFollow(challenge.isFollowing)))
        } catch (e: CommonException) {
            produceNextAction(ControllerChallengeAction.RetryLoad)
        }
    }
}
