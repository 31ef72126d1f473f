/*
 * Emits a commission-info effect for a fund click only when the fund amount is non-zero. A zero
 * amount produces no effect and no next action.
 */
package app.challenge.sideeffect

import app.challenge.action.ChallengeAction
import app.challenge.action.ChallengeEffect
import app.mvi.EffectHandler
import java.math.BigDecimal
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

class ChallengeAmountSideEffect(
    private val eventDispatcher: EffectHandler<ChallengeEffect>,
) : TypedSideEffect<ChallengeAction.ChallengeFundClick, us.calrivo.app.challenge.controller.udf.ChallengeAction> {

    override fun actionClass() = ChallengeAction.ChallengeFundClick::class.java

    override suspend fun handle(
        action: ChallengeAction.ChallengeFundClick,
        produceNextAction: ProduceNextActionReference<us.calrivo.app.challenge.controller.udf.ChallengeAction>,
    ) {
        // BigDecimal equality includes scale, so the amount is compared by value and a zero
        // written as 0.00 shows nothing.
        if(action.challengeFund.value.compareTo(BigDecimal.ZERO) != 0) {
            // The whole challengeFund object is passed on with the effect, not just its numeric
            // value.
            eventDispatcher.handleEffect(ChallengeEffect.ShowCommissionInfo(action.challengeFund))
        }
    }
}
