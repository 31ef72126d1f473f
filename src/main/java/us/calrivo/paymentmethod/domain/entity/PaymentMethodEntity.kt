/*
 * Holds one payment method's id, brand, last four digits, primary flag and addedAt value.
 */
package us.calrivo.paymentmethod.domain.entity

data class PaymentMethodEntity(
    val id: String,
    val type: PaymentMethodEntityType,
    val last4Number: String,
    val primary: Boolean,
    val addedAt: Long
) {
    enum class PaymentMethodEntityType {
        VISA, MASTER_CARD, UNKNOWN, MIR, MAESTRO
    }
}
