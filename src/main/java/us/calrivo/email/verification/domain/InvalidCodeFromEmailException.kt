/*
 * Declares one exception that callers throw and catch as a single shared instance; its `toString`
 * prints its name.
 */
package us.calrivo.email.verification.domain

/**
 * As a data object there is only ever one instance, so its stack trace is filled in once, when the
 * object is first created, and not at each throw.
 */
data object InvalidCodeFromEmailException: RuntimeException()
