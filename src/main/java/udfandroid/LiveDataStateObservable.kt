package udfandroid

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.mvi.StateHolder
import app.mvi.UiState

/**
 * State holder of a store whose screen watches the state as LiveData. Reads see the last state set
 * at once; observers get it on the main thread.
 */
class LiveDataStateObservable<S : UiState>(initialState: S) : StateHolder<S> {

    @Volatile
    private var current: S = initialState
    private val liveData = MutableLiveData(initialState)
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getState(): S = current

    @Synchronized
    override fun setState(newState: S) {
        current = newState
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.value = newState
        } else {
            mainHandler.post {
                val latest = current
                if (liveData.value !== latest) liveData.value = latest
            }
        }
    }

    @Synchronized
    override fun update(update: Function1<S, S>) {
        setState(update(current))
    }

    fun observe(owner: LifecycleOwner, observer: (S) -> Unit) {
        liveData.observe(owner) { observer(it) }
    }
}
