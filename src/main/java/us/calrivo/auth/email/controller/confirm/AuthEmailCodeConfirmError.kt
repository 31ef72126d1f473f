/*
 * Result codes for confirming an emailed code, including a NONE entry.
 */
package us.calrivo.auth.email.controller.confirm

internal enum class AuthEmailCodeConfirmError {

	NONE, CODE_INVALID, ATTEMPTS_LIMIT_REACHED
}
