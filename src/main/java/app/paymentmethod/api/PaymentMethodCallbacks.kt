/*
 * Declares the two caller callbacks: cancellation, or a chosen payment method entity.
 */
package app.paymentmethod.api

import us.calrivo.paymentmethod.domain.entity.PaymentMethodEntity

interface PaymentMethodCallbacks {

    fun onCancel(): Unit?

    fun onPaymentMethodSelected(paymentMethod: PaymentMethodEntity): Unit?
}
