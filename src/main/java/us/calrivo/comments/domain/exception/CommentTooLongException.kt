/*
 * An unchecked exception with no message or cause, so callers need not declare it.
 */
package us.calrivo.comments.domain.exception

class CommentTooLongException : RuntimeException()
