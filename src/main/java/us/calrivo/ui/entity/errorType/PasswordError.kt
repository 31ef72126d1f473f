/*
 * Three error constants with no fields; no messages or codes are attached here.
 */
package us.calrivo.ui.entity.errorType

enum class PasswordError {
    InvalidPassword,
    RequestVerificationLimitReached,
    RequestVerificationAttemptsExceed
}
