/*
 * Enumerates the card brands a payment method can have, including UNKNOWN.
 */
package us.calrivo.paymentmethod.controller.model

enum class PaymentMethodType {
    VISA, MASTER_CARD, UNKNOWN, MIR, MAESTRO
}
