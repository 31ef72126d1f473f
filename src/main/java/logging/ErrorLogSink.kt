/*
 * Writes each analytics event to the error logger as one line. For example, token open with two
 * params gives "open -> p1 | p2", with each param shown in its string form.
 */
package logging

import analytics.events.EventListener
import analytics.events.Param
import app.logging.Logger2

class ErrorLogSink(
    private val errorLog: Logger2,
) : EventListener {
    override fun onEvent(
        token: String,
        payload: ArrayList<Param<*>>,
    ) {
        val formatted =
            buildString {
                append(token)
                append(" -> ")
                append(payload.joinToString(" | "))
            }

        errorLog.logMessage(formatted)
    }
}
