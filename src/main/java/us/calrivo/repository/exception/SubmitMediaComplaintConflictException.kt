/*
 * Runtime exception with no message; callers identify the case only by its class.
 */
package us.calrivo.repository.exception

class SubmitMediaComplaintConflictException : RuntimeException()
