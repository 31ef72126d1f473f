/*
 * Singleton runtime exception; every throw reuses one instance and the stack trace from when it
 * was created.
 */
package us.calrivo.repository.exception

object MediaDeletedException : RuntimeException()
