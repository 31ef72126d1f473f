/*
 * Handles a Pay action by requesting a charge URL and opening it, bracketing the request with
 * StartChallenge and ShareChallenge actions sent to the controller. If no payment method is set,
 * it emits Restart and makes no request. The charge request is built from the success and error
 * deep-link providers, the card id and the challenge id.
 */
package app.challenge.sideeffect

import app.challenge.action.ChallengeAction
import app.challenge.action.ChallengeEffect
import app.fundraising.ChargeChallengeLinkArgs
import app.mvi.EffectHandler
import app.schedule.PaymentRegistrationDeepLinks
import remote.api.RequestSender
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect
import us.calrivo.app.challenge.controller.udf.ChallengeAction as ControllerChallengeAction
import us.calrivo.entity.exceptions.CommonException

internal class ChargeChallengeSideEffect(
    private val chargeChallengeRepository: RequestSender,
    private val getChargeLinkArgumentsFactory: PaymentRegistrationDeepLinks,
    private val eventDispatcher: EffectHandler<ChallengeEffect>
) : TypedSideEffect<ChallengeAction.Pay, ControllerChallengeAction> {

    override fun actionClass(): Class<ChallengeAction.Pay> = ChallengeAction.Pay::class.java

    override suspend fun handle(action: ChallengeAction.Pay, produceNextAction: ProduceNextActionReference<ControllerChallengeAction>) {
        // Without a payment method there is nothing to charge, so the handler returns before any
        // controller action is produced.
        if (action.paymentMethod == null) {
            eventDispatcher.handleEffect(ChallengeEffect.Restart)
            return
        }

        try {

            // Produced before the request starts; every CommonException path below still produces
            // ShareChallenge afterwards.
            produceNextAction(ControllerChallengeAction.StartChallenge)

            // Only CommonException is caught, so any other exception, including a failed String
            // cast, propagates without ShareChallenge.
            val chargeUrl = chargeChallengeRepository.dispatch(
                ChargeChallengeLinkArgs(
                    successUrl = getChargeLinkArgumentsFactory.paymentRegistrationSuccessDeepLinkProvider.getUserId(),
                    failUrl = getChargeLinkArgumentsFactory.paymentRegistrationErrorDeepLinkProvider.getUserId(),
                    cardId = action.paymentMethod.id,
                    challengeId = action.challengeId,
                )
            ) as String

            produceNextAction(ControllerChallengeAction.ShareChallenge)

            eventDispatcher.handleEffect(ChallengeEffect.OpenCharge(chargeUrl))
        } catch (e: CommonException) {
            // Sent on failure too, so the StartChallenge step is not left without a matching
            // ShareChallenge.
            produceNextAction(ControllerChallengeAction.ShareChallenge)
            eventDispatcher.handleEffect(ChallengeEffect.ShowCommonError(e))
        }
    }
}
