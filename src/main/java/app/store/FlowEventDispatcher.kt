/*
 * Routes one-shot UI effects through a buffered channel. handleEffect and dispatch suspend only
 * when the buffer is full. A composable collects the effects while it stays in the composition,
 * and isCollecting records whether that collection is active.
 */
package app.store

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import app.mvi.EffectHandler
import app.mvi.UiEffect
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class EventChannel<E : UiEffect> : EffectHandler<E> {

    private val channel = Channel<E>(Channel.BUFFERED)

    /**
     * receiveAsFlow lets each effect reach only one collector, and that collector consumes it
     * once.
     */
    val flow: Flow<E> = channel.receiveAsFlow()

    override suspend fun handleEffect(effect: E) {
        channel.send(effect)
    }

    suspend fun dispatch(effect: E) = handleEffect(effect)

    val isCollecting = AtomicBoolean(false)

    @Composable
    fun collectOnUi(collect: suspend (E) -> Unit) {
        LaunchedEffect(Unit) {
            isCollecting.set(true)
            // The collector launches each effect in this scope, so a slow handler does not hold up
            // the next effect.
            flow.collect(EventCollector<E>(this, collect))
        }

        DisposableEffect(Unit) {
            onDispose {
                isCollecting.set(false)
            }
        }
    }
}
