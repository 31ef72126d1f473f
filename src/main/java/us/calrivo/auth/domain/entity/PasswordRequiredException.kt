/*
 * Exception with no message or cause that callers tell apart by class.
 */
package us.calrivo.auth.domain.entity

class PasswordRequiredException : Exception()
