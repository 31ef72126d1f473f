/*
 * Exception with no message and no extra fields; callers tell it apart by type alone.
 */
package us.calrivo.entity.exceptions

class RequestVerificationAttemptsLimitReachedException : Exception()
