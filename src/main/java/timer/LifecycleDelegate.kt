package timer

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.internal.measurement.c0_2
import kotlin.reflect.KProperty
import scopes.Scope

class LifecycleDelegate(
    private val lifecycleProvider: () -> Lifecycle,
) : LifecycleObserver {
    private var value: Scope? = null

    operator fun getValue(thisRef: Any, property: KProperty<*>): Scope {
        return value ?: run {
            // Registers for ON_DESTROY only when the value is first created, so the observer is
            // added once per created value.
            lifecycleProvider().addObserver(this)
            c0_2.f(thisRef)
        }.also {
            value = it
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Closing and clearing the value means the next read creates and registers a fresh one.
        value?.close()
        value = null
    }
}
