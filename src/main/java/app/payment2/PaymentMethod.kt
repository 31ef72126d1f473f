/*
 * Payment card model for the UI, adding a per-item loading flag to entity fields.
 */
package app.payment2

import us.calrivo.paymentmethod.controller.model.PaymentMethodType

data class PaymentMethod(
    val id: String,
    val type: PaymentMethodType,
    val last4Numbers: String,
    val primary: Boolean,
    val addedAt: Long,
    val itemStateLoading: Boolean,
)
