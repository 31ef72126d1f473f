/*
 * Error kinds for phone auth, covering input, limits, bans, deletion and codes.
 */
package us.calrivo.auth.phone.controller

internal enum class AuthErrorType {
	PhoneInvalid,
	RequestVerificationLimitReached,
	PhoneBanned,
	AccountDeleted,
	CountryForbidden,
	InvalidCodeError,
	RequestVerificationAttemptsLimitReached
}
