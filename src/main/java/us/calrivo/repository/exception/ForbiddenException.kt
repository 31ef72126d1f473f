/*
 * Exception with no message or cause; callers can tell it apart only by its type.
 */
package us.calrivo.repository.exception

class ForbiddenException:Exception()
