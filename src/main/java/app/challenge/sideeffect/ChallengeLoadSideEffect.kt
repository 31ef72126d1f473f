/*
 * Forwards a Load action to ChallengeLoader.load with the challenge id, the produceNextAction
 * callback, ReloadChallenge and LikeRequested as the third and fourth arguments, and null as the
 * fifth.
 */
package app.challenge.sideeffect

import app.challenge.action.ChallengeAction
import app.challenge.loader.ChallengeLoader
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

class ChallengeLoadSideEffect(
    private val challengeLoader: ChallengeLoader,
) : TypedSideEffect<ChallengeAction.Load, us.calrivo.app.challenge.controller.udf.ChallengeAction> {

    override fun actionClass() = ChallengeAction.Load::class.java

    override suspend fun handle(
        action: ChallengeAction.Load,
        produceNextAction: ProduceNextActionReference<us.calrivo.app.challenge.controller.udf.ChallengeAction>,
    ) {
        // ChallengeReloadSideEffect calls the same method with these slots inverted: null, null,
        // then StopChallenge.
        challengeLoader.load(action.challengeId, produceNextAction, us.calrivo.app.challenge.controller.udf.ChallengeAction.ReloadChallenge, us.calrivo.app.challenge.controller.udf.ChallengeAction.LikeRequested, null)
    }
}
