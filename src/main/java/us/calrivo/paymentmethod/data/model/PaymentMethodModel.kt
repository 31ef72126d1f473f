/*
 * Serializable record of a saved payment method, with its card kind and primary flag.
 */
package us.calrivo.paymentmethod.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PaymentMethodModel(
    val id: String,
    val type: PaymentMethodType,
    val last4Number: String,
    val primary: Boolean,
    val addedAt: Long,
) {
    /**
     * Constants serialize by their names, so renaming one changes the wire value.
     */
    @Serializable
    enum class PaymentMethodType {
        VISA,
        MASTER_CARD,
        UNKNOWN,
        MIR,
        MAESTRO;
    }
}
