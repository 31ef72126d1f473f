/*
 * Delivers messages with non-empty text to collectors of flow one second after dispatch. Each call
 * launches its own GlobalScope coroutine, so callers never wait.
 */
package app.message

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import us.calrivo.core.message.MessageEntity

class MessageDispatcher {
	private val delayMillis = 1000L
	private val channel = MutableSharedFlow<MessageEntity>()
	val flow = channel

	@OptIn(DelicateCoroutinesApi::class)
	fun dispatch(message: MessageEntity) {
		if (message.text.isEmpty()) return
		GlobalScope.launch {
			delay(delayMillis)
			// The flow has no replay or buffer, so a message emitted while nothing collects is
			// dropped.
			channel.emit(message)
		}
	}

}
