/*
 * Sealed set of two-factor authentication failures, so a `when` over them is exhaustive.
 */
package us.calrivo.entity.exceptions

/**
 * Six subtypes, none with fields or a message, so only the type matters.
 */
sealed class TwoFAException : Exception() {
    class RequiredUserVerification : TwoFAException()
    class PasswordValidationAttemptsExceeded : TwoFAException()
    class WeakPassword : TwoFAException()
    class PasswordValidationLimitsReached : TwoFAException()
    class HavePasswordAlready : TwoFAException()
    class IncorrectPassword : TwoFAException()
}
