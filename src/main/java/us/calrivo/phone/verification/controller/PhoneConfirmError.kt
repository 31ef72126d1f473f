/*
 * Enumerates the failure reasons phone confirmation can report, from request limits to banned
 * numbers.
 */
package us.calrivo.phone.verification.controller

enum class PhoneConfirmError {
    RequestVerificationLimitReached,
    InvalidCodeError,
    RequestVerificationAttemptsLimitReached,
    PhoneInvalid,
    CountryForbidden,
    PhoneAlreadyUsed,
    PhoneAlreadyFilled,
    PhoneBanned
}
