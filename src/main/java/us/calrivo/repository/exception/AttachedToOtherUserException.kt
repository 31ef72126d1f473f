/*
 * Exception with no message or fields, so its type alone identifies the error.
 */
package us.calrivo.repository.exception

class AttachedToOtherUserException : Exception()
