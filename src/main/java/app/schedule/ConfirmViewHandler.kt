/*
 * Turns a SetPaymentMethod action into a PaymentMethodUpdated event that carries the same payment
 * method. It passes the event on through produceNext without any check.
 */
package app.schedule

import challenge.state.CreateCampaignAction
import challenge.state.CreateChallengeEvent
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

class ConfirmViewHandler: TypedSideEffect<CreateCampaignAction.SetPaymentMethod, CreateChallengeEvent> {
    override suspend fun handle(action: CreateCampaignAction.SetPaymentMethod, produceNext: ProduceNextActionReference<CreateChallengeEvent>) {
        val paymentMethod = action as CreateCampaignAction.SetPaymentMethod
        produceNext(CreateChallengeEvent.PaymentMethodUpdated(paymentMethod.paymentMethod))
    }

    /**
     * Names the action type this side effect takes, matching the type parameter of handle.
     */
    override fun actionClass(): Class<CreateCampaignAction.SetPaymentMethod> = CreateCampaignAction.SetPaymentMethod::class.java
}
