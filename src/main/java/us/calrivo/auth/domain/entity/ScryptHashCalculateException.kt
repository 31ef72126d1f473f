/*
 * Bare exception type, with no message or cause, for callers to catch.
 */
package us.calrivo.auth.domain.entity

class ScryptHashCalculateException : Exception()
