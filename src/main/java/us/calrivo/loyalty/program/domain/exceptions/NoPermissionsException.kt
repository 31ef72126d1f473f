/*
 * Single shared exception instance with no message, so code can match it by identity.
 */
package us.calrivo.loyalty.program.domain.exceptions

object NoPermissionsException : Exception()
