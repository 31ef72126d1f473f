/*
 * Throwable carrying only a message string, with no cause attached.
 */
package app.error

class MessageException(message: String) : Throwable(message)
