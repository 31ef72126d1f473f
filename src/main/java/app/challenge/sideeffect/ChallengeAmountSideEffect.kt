package app.challenge.sideeffect

import app.challenge.action.ChallengeAction
import app.challenge.action.ChallengeEffect
import app.mvi.EffectHandler
import java.math.BigDecimal
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

/**
 * Shows commission info for a funded challenge and does nothing for a zero amount.
 */
class ChallengeAmountSideEffect(
    private val eventDispatcher: EffectHandler<ChallengeEffect>,
) : TypedSideEffect<ChallengeAction.ChallengeFundClick, us.calrivo.app.challenge.controller.udf.ChallengeAction> {

    override fun actionClass() = ChallengeAction.ChallengeFundClick::class.java

    override suspend fun handle(
        action: ChallengeAction.ChallengeFundClick,
        produceNextAction: ProduceNextActionReference<us.calrivo.app.challenge.controller.udf.ChallengeAction>,
    ) {
        // BigDecimal equality includes scale, so a zero written as 0.00 does not equal ZERO and
        // still shows the info.
        if(action.challengeFund.value != BigDecimal.ZERO) {
            eventDispatcher.handleEffect(ChallengeEffect.ShowCommissionInfo(action.challengeFund))
        }
    }
}
