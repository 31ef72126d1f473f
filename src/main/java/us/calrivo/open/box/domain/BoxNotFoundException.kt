/*
 * Singleton exception without a message; every throw reuses one instance and its stack trace.
 */
package us.calrivo.open.box.domain

object BoxNotFoundException : Exception()
