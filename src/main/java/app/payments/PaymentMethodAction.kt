/*
 * Defines the set of actions for payment methods, from deletion, primary selection and card adding
 * to loading, plus wrappers that carry a ReducerAction or a PaymentEvent as an action.
 */
package app.payments

import app.payment2.PaymentMethod
import app.mvi.Action

sealed class PaymentMethodAction : Action {
    data class ConfirmDeletePaymentMethod(val id: String) :
        PaymentMethodAction()

    data class SetPrimaryClick(val item: PaymentMethod) : PaymentMethodAction()

    data object AddCardClick : PaymentMethodAction()

    data object Initialize : PaymentMethodAction()

    data object Load : PaymentMethodAction()

    class ActionWrapper(val action: ReducerAction) : PaymentMethodAction()

    class ActionEvent(val event: PaymentEvent) :
        PaymentMethodAction()
}
