/*
 * Singleton exception without message or cause, so all uses share one instance.
 */
package us.calrivo.loyalty.program.domain.exceptions

object InvalidStoryUrlException : Exception()
