/*
 * Error codes for email login, including a NONE entry and limit cases.
 */
package us.calrivo.auth.email.controller.login

internal enum class AuthEmailError {

	NONE,
	INVALID_EMAIL,
	EMAIL_BANNED,
	ACCOUNT_DELETED,
	VERIFICATION_CODE_LIFETIME,
	REQUEST_VERIFICATION_LIMIT_REACHED
}
