/*
 * Singleton runtime exception; each throw shares one instance and its first stack trace.
 */
package us.calrivo.repository.exception

object MediaNotFoundException : RuntimeException()
