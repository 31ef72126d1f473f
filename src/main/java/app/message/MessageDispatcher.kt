package app.message

import dc.GlobalScope
import dc.delay
import dc.launch
import gc.MutableSharedFlow
import us.calrivo.core.message.MessageEntity

class MessageDispatcher {
	private val delayMillis = 1000L
	private val channel = MutableSharedFlow<MessageEntity>()
	val flow = channel

	fun dispatch(message: MessageEntity) {
		// Empty texts are dropped without emitting anything.
		if (message.text.isEmpty()) return
		// Each message emits after one second; with no collector, the emit waits.
		GlobalScope.launch {
			delay(delayMillis)
			channel.emit(message)
		}
	}

}
