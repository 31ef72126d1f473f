/*
 * Sealed PIN validation failures; a when over both subclasses is exhaustive.
 */
package us.calrivo.twofa.validation.domain

sealed class PinValidationException : Exception() {
    class InvalidPin : PinValidationException()
    class ValidationLimitReached : PinValidationException()
}
