/*
 * Groups the failures from requesting an email verification code under one sealed parent, so a
 * `when` over them is exhaustive.
 */
package us.calrivo.email.verification.domain

/**
 * Sealed: every subtype is declared here, and none carries extra data.
 */
sealed class RequestEmailVerificationCodeException: RuntimeException() {
    class EmailLimitExceededException : RequestEmailVerificationCodeException()
    class VerificationAttemptsLimitReachedException: RequestEmailVerificationCodeException()
}
