/*
 * On a Back action, dispatches ShareChallenge as the next action through produceNextAction, then
 * emits the Reload effect.
 */
package app.challenge.sideeffect

import app.challenge.action.ChallengeAction
import app.challenge.action.ChallengeEffect
import app.mvi.EffectHandler
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

class FailPaymentSideEffect(
    private val eventDispatcher: EffectHandler<ChallengeEffect>,
) : TypedSideEffect<ChallengeAction.Back, us.calrivo.app.challenge.controller.udf.ChallengeAction> {

    override fun actionClass() = ChallengeAction.Back::class.java

    override suspend fun handle(
        action: ChallengeAction.Back,
        produceNextAction: ProduceNextActionReference<us.calrivo.app.challenge.controller.udf.ChallengeAction>,
    ) {
        // The next action is produced before the Reload effect is handled, so anything reacting to
        // ShareChallenge runs first.
        produceNextAction(us.calrivo.app.challenge.controller.udf.ChallengeAction.ShareChallenge)
        eventDispatcher.handleEffect(ChallengeEffect.Reload)
    }
}
