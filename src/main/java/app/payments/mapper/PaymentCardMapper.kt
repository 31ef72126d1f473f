/*
 * Converts a network payment card into the domain payment method, copying its fields and turning
 * the card-type string into an enum value.
 */
package app.payments.mapper

import us.calrivo.network.model.payment.ApiPaymentCard
import us.calrivo.paymentmethod.domain.entity.PaymentMethodEntity
import us.calrivo.paymentmethod.domain.entity.PaymentMethodEntity.PaymentMethodEntityType

fun ApiPaymentCard.toDomain(): PaymentMethodEntity {
    // Type matching is exact and case-sensitive; Mastercard and Mir each accept two spellings, and
    // any other string, such as "Visa", becomes UNKNOWN.
    return PaymentMethodEntity(
        id = this.id,
        type = when (this.type) {
            "visa" -> PaymentMethodEntityType.VISA
            "mastercard", "master_card" -> PaymentMethodEntityType.MASTER_CARD
            "nspk mir", "mir" -> PaymentMethodEntityType.MIR
            "maestro" -> PaymentMethodEntityType.MAESTRO
            else -> PaymentMethodEntityType.UNKNOWN
        },
        last4Number = this.last4Numbers,
        primary = this.primary,
        addedAt = this.addedAt
    )
}
