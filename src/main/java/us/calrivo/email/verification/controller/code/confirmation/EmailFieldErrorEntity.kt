package us.calrivo.email.verification.controller.code.confirmation

/**
 * Error state of an email field: NONE, or INVALID.
 */
enum class EmailFieldErrorEntity {
    NONE,
    INVALID,
}
