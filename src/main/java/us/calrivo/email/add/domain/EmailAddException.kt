/*
 * Closed set of unchecked email-add errors; the subclasses carry no data, so a when over the type
 * tells cases apart.
 */
package us.calrivo.email.add.domain

sealed class EmailAddException : RuntimeException() {

    class AlreadyUsedEmailException : EmailAddException()

    class EmailAlreadyFilledException : EmailAddException()

    class VerificationCodeInvalidException : EmailAddException()

    class VerificationCodeAbsentException : EmailAddException()

    class UserNotFoundException : EmailAddException()
}
