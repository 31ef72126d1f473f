/*
 * Converts payment methods both ways between the domain entity and the UI model. Card types map
 * one to one by matching enum constant, and the last-four field changes name between the two
 * classes. itemStateLoading is always set to false when reading an entity and is dropped when
 * writing one, so a round trip clears any loading state.
 */
package app.payment2

import us.calrivo.paymentmethod.controller.model.PaymentMethodType
import us.calrivo.paymentmethod.domain.entity.PaymentMethodEntity

/**
 * A freshly mapped item never starts out loading; the UI has to set the flag itself.
 */
fun PaymentMethodEntity.toPaymentMethod() = PaymentMethod(
    id = id,
    type = when (type) {
        // The when has no else branch, so adding an entity type fails to compile until it is
        // mapped here.
        PaymentMethodEntity.PaymentMethodEntityType.VISA -> PaymentMethodType.VISA
        PaymentMethodEntity.PaymentMethodEntityType.MASTER_CARD -> PaymentMethodType.MASTER_CARD
        PaymentMethodEntity.PaymentMethodEntityType.MIR -> PaymentMethodType.MIR
        PaymentMethodEntity.PaymentMethodEntityType.MAESTRO -> PaymentMethodType.MAESTRO
        PaymentMethodEntity.PaymentMethodEntityType.UNKNOWN -> PaymentMethodType.UNKNOWN
    },
    last4Numbers = last4Number,
    primary = primary,
    addedAt = addedAt,
    itemStateLoading = false,
)

/**
 * itemStateLoading is not carried over because the entity has no field for it.
 */
fun PaymentMethod.toEntity() = PaymentMethodEntity(
    id = id,
    type = when (type) {
        // The reverse of the mapping above, so converting one way and back returns the same type.
        PaymentMethodType.VISA -> PaymentMethodEntity.PaymentMethodEntityType.VISA
        PaymentMethodType.MASTER_CARD -> PaymentMethodEntity.PaymentMethodEntityType.MASTER_CARD
        PaymentMethodType.MIR -> PaymentMethodEntity.PaymentMethodEntityType.MIR
        PaymentMethodType.MAESTRO -> PaymentMethodEntity.PaymentMethodEntityType.MAESTRO
        PaymentMethodType.UNKNOWN -> PaymentMethodEntity.PaymentMethodEntityType.UNKNOWN
    },
    last4Number = last4Numbers,
    primary = primary,
    addedAt = addedAt,
)

/**
 * The two mappings above as plain functions, for callers that pass them by reference.
 */
object PaymentMethodMapper {
    fun toPaymentMethod(entity: PaymentMethodEntity): PaymentMethod = entity.toPaymentMethod()

    fun toEntity(item: PaymentMethod): PaymentMethodEntity = item.toEntity()
}
