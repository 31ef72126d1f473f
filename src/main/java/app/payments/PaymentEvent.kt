/*
 * One-shot UI effects for the payment screen: success and error dialogs, a common-error display,
 * and navigation by item id or link.
 */
package app.payments

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

sealed class PaymentEvent : UiEffect {

    data object ShowAddSuccessDialog : PaymentEvent()
    data object ShowAddError : PaymentEvent()
    data class ShowCommonError(val e: CommonException) : PaymentEvent()

    class OpenPaymentItem(val id: String) : PaymentEvent()
    class OpenLink(val link: String) : PaymentEvent()
}
