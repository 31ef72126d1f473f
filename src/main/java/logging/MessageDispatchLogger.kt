/*
 * Turns each event into a debug message for the message dispatcher.
 */
package logging

import analytics.events.EventListener
import analytics.events.Param
import app.message.MessageDispatcher
import us.calrivo.core.message.MessageEntity

class MessageDispatchLogger(
    private val messageDispatcher: MessageDispatcher,
) : EventListener {
    override fun onEvent(
        token: String,
        payload: ArrayList<Param<*>>,
    ) {
        val mapped =
            payload
                .filterNot { it.key == "fb_instance_id" }
                .joinToString(separator = "") { "${it.key}=${it.value}" }

        val logMessage = "d/[$token] : $mapped"
        messageDispatcher.dispatch(MessageEntity(logMessage, MessageEntity.MessageType.DEBUG))
    }
}
