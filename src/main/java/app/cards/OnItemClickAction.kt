/*
 * On click, reads the current card list from state and sends SetPrimaryClick for the card at
 * index; index must still lie within that list, or the lookup throws.
 */
package app.cards

import androidx.compose.runtime.State
import app.payments.PaymentMethodAction
import app.payments.PaymentMethodState as CardListState
import app.store.StoreLambda as ActionSender

class OnItemClickAction(
    @JvmField val sendAction: ActionSender,
    @JvmField val index: Int,
    @JvmField val state: State<*>
) : Function0<Any?> {

    override fun invoke(): Any? {
        val action = PaymentMethodAction.SetPrimaryClick((state.value as CardListState).paymentMethodList[index])
        sendAction.invoke(action)
        return Unit
    }
}
