/*
 * Extends Exception directly; Kotlin does not force callers to catch it.
 */
package us.calrivo.repository.exception

class InvalidUserNameException:Exception()
