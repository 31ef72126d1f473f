/*
 * Sealed base for four phone failures that carry no message and differ only by subclass type.
 */
package us.calrivo.entity.exceptions

sealed class PhoneException: Exception() {

    class PhoneBannedException : PhoneException()
    class PhoneAlreadyUsedException: PhoneException()
    class PhoneInvalidException: PhoneException()
    class PhoneAlreadyFilledException: PhoneException()
}
