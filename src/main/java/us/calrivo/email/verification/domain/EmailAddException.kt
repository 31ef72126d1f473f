package us.calrivo.email.verification.domain

/**
 * Sealed set of failures for adding an email; unlike the donation errors, each is a class, so
 * every throw creates a fresh instance.
 */
sealed class EmailAddException: RuntimeException() {

    class AlreadyUsedEmailException: EmailAddException()
    class UserNotFoundException: EmailAddException()
    class EmailAlreadyFilledException: EmailAddException()
    class VerificationCodeAbsentException: EmailAddException()
    class VerificationCodeInvalidException: EmailAddException()

}
