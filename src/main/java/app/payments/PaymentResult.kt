/*
 * Outcomes of payment method handling: a chosen method, a link for adding payment, or cancelled
 * authentication.
 */
package app.payments

import app.payment2.PaymentMethod

sealed class PaymentResult {
    class PaymentMethodSelected(val paymentMethod: PaymentMethod) : PaymentResult()
    data class AddPayment(val link: String) : PaymentResult()
    data object AuthCancelled : PaymentResult()
}
