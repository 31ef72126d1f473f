/*
 * Turns payment results into screen effects for challenge creation. When the view model is
 * created, it starts collecting the shared payment status flow. While the shared payment type is
 * CREATE_CHALLENGE, success and error each send a one-off effect carrying the challenge id read
 * from the state at that moment. After each of these statuses, the status is set back to NONE.
 */
package app.createchallenge

import challenge.state.CreateCampaignAction
import challenge.state.CreateCampaignEffect
import challenge.state.CreateChallengeState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.payments.PaymentObserver
import udf.composite.StatefulStore
import us.calrivo.paymentmethod.controller.PaymentStatus
import us.calrivo.paymentmethod.controller.PaymentType
import udf.viewmodel.CommonDataEventDispatcher
import udf.viewmodel.StateHolder
import udf.viewmodel.StoreViewModel

class CreateChallengeViewModel(
    store: StatefulStore,
    val eventDispatcher: CommonDataEventDispatcher<CreateCampaignEffect>,
    val state: StateHolder<CreateChallengeState>
) : StoreViewModel<CreateCampaignAction>(store) {
    init {
        // Collection runs in the view model's scope, so it ends when the screen is gone for good.
        viewModelScope.launch {
            // collectLatest cancels work on a status when a newer one arrives before it finishes,
            // so only the latest status runs to completion.
            PaymentObserver.statusFlow.collectLatest { status ->
                // Only payments started for challenge creation are handled; the status is reset afterwards
                if (PaymentObserver.paymentType == PaymentType.CREATE_CHALLENGE) {
                    when (status) {
                        PaymentStatus.NONE -> Unit
                        PaymentStatus.SUCCESS -> {
                            eventDispatcher.send(
                                CreateCampaignEffect.ShowSuccessScreen(state.state.challengeId)
                            )
                        }
                        PaymentStatus.ERROR -> {
                            eventDispatcher.send(
                                CreateCampaignEffect.ShowFailPaymentScreen(state.state.challengeId)
                            )
                        }
                    }
                    // The reset also runs after NONE itself, so it happens for every status
                    // handled while the type is CREATE_CHALLENGE.
                    PaymentObserver.updateStatus(PaymentStatus.NONE)
                }
            }
        }
    }
}
