/*
 * Argument holder carrying the payment method to set as the primary card.
 */
package payment.card

import us.calrivo.paymentmethod.domain.entity.PaymentMethodEntity

data class SetPrimaryCardArguments(val paymentMethod: PaymentMethodEntity)
