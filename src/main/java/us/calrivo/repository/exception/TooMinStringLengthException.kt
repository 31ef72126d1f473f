/*
 * Exception without message or cause; catching code tells it apart only by type.
 */
package us.calrivo.repository.exception

class TooMinStringLengthException:Exception()
