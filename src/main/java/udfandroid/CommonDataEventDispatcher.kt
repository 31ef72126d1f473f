package udfandroid

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.mvi.EffectHandler
import app.mvi.UiEffect
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Passes a store's one-off effects to its screen. Each effect is delivered once, in the order
 * sent; effects sent while no screen watches wait until one does.
 */
class CommonDataEventDispatcher<E : UiEffect> : EffectHandler<E> {

    private val pending = ConcurrentLinkedQueue<E>()
    private val signal = MutableLiveData<Unit>()

    fun send(event: E) {
        pending.add(event)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            signal.value = Unit
        } else {
            signal.postValue(Unit)
        }
    }

    override suspend fun handleEffect(effect: E) {
        send(effect)
    }

    fun observe(owner: LifecycleOwner, observer: (E) -> Unit) {
        signal.observe(owner) {
            while (true) {
                observer(pending.poll() ?: break)
            }
        }
    }
}
