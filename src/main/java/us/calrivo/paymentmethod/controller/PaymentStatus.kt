package us.calrivo.paymentmethod.controller

/**
 * How the last payment flow ended, as the payment deeplinks report it; NONE before any result.
 */
enum class PaymentStatus {
    NONE,
    SUCCESS,
    ERROR,
}
