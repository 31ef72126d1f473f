package app.challenge.sideeffect

import app.challenge.action.ChallengeAction
import app.challenge.action.ChallengeEffect
import app.challenge.loader.ChallengeLoader
import app.mvi.EffectHandler
import remote.api.MobileApi
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect
import us.calrivo.app.challenge.controller.udf.ChallengeAction as ControllerChallengeAction
import us.calrivo.entity.exceptions.CommonException

/**
 * Handles RetryRefill by calling retryRefill with the challenge id, reloading the challenge,
 * then emitting Refresh.
 */
internal class RetryRefillSideEffect(
    private val eventDispatcher: EffectHandler<ChallengeEffect>,
    private val challengeRepository: MobileApi,
    private val challengeLoader: ChallengeLoader
) : TypedSideEffect<ChallengeAction.RetryRefill, ControllerChallengeAction> {

    override fun actionClass(): Class<ChallengeAction.RetryRefill> = ChallengeAction.RetryRefill::class.java

    override suspend fun handle(action: ChallengeAction.RetryRefill, produceNextAction: ProduceNextActionReference<ControllerChallengeAction>) {
        try {
            challengeRepository.retryRefill(action.challengeId)

            // Runs only if retryRefill returned without throwing; a CommonException from either
            // call skips the reload or Refresh and shows the error.
            challengeLoader.load(
                challengeId = action.challengeId,
                stateListener = produceNextAction,
                reloadChallenge = ControllerChallengeAction.ReloadChallenge,
                likeRequested = ControllerChallengeAction.LikeRequested,
                stopChallenge = null
            )

            // Refresh is emitted only after load returns.
            eventDispatcher.handleEffect(ChallengeEffect.Refresh)
        } catch (e: CommonException) {
            eventDispatcher.handleEffect(ChallengeEffect.ShowCommonError(e))
        }
    }

}
