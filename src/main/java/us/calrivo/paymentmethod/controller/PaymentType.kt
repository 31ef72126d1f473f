package us.calrivo.paymentmethod.controller

/**
 * What the running payment flow pays for; NONE while no flow runs.
 */
enum class PaymentType {
    NONE,
    ADD_CARD,
    CREATE_CHALLENGE,
}
