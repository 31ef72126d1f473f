package sideeffect

import app.challenge.action.ChallengeAction
import app.challenge.action.ChallengeEffect
import app.mvi.EffectHandler
import app.onboarding2.OnBoardingPreferences
import app.repository.api.ActionHandler
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.app.challenge.controller.udf.ChallengeAction as ControllerChallengeAction

/**
 * Accepting a challenge from its details screen: a guest is sent to sign in first; a signed-in
 * user goes to the camera for the challenge, or first through the accept-challenge onboarding
 * while [onBoardingPreferences] (the "ON_BOARDING_ACCEPT_CHALLENGE" one) is not completed.
 */
class ChallengeDetailsSideEffect(
    private val eventDispatcher: EffectHandler<ChallengeEffect>,
    private val sessionStorage: ActionHandler,
    private val onBoardingPreferences: OnBoardingPreferences,
) : TypedSideEffect<ChallengeAction.AcceptChallenge, ControllerChallengeAction> {

    override fun actionClass() = ChallengeAction.AcceptChallenge::class.java

    override suspend fun handle(
        action: ChallengeAction.AcceptChallenge,
        produceNextAction: ProduceNextActionReference<ControllerChallengeAction>,
    ) {
        val effect = when {
            sessionStorage.handle().firstOrNull() == null ->
                ChallengeEffect.ShowCommonError(CommonException.AuthorizationException())
            onBoardingPreferences.isCompleted() -> ChallengeEffect.OpenVideoEditor(action.challengeId)
            else -> ChallengeEffect.OpenAcceptChallengeOnboarding(action.challengeId)
        }
        eventDispatcher.handleEffect(effect)
    }
}
