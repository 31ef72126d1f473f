/*
 * Runs ChallengeLoader.load for a Refresh action with the id and callback. Unlike the Load
 * handler, it passes null in the third and fourth arguments and StopChallenge in the fifth.
 */
package app.challenge.sideeffect

import app.challenge.action.ChallengeAction
import app.challenge.loader.ChallengeLoader
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

class ChallengeReloadSideEffect(
    private val challengeLoader: ChallengeLoader,
) : TypedSideEffect<ChallengeAction.Refresh, us.calrivo.app.challenge.controller.udf.ChallengeAction> {

    override fun actionClass() = ChallengeAction.Refresh::class.java

    override suspend fun handle(
        action: ChallengeAction.Refresh,
        produceNextAction: ProduceNextActionReference<us.calrivo.app.challenge.controller.udf.ChallengeAction>,
    ) {
        challengeLoader.load(action.challengeId, produceNextAction, null, null, us.calrivo.app.challenge.controller.udf.ChallengeAction.StopChallenge)
    }
}
