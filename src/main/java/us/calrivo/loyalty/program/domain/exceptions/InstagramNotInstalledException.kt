/*
 * Singleton exception with no message, so every throw shares one instance and its stack trace.
 */
package us.calrivo.loyalty.program.domain.exceptions

object InstagramNotInstalledException : Exception()
