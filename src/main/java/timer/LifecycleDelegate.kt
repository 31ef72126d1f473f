/*
 * Property delegate that lazily creates a Koin scope for the owning object on first read and
 * closes it when the lifecycle is destroyed.
 */
package timer

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import org.koin.core.component.getScopeId
import org.koin.core.component.getScopeName
import org.koin.core.context.GlobalContext
import kotlin.reflect.KProperty
import org.koin.core.scope.Scope

class LifecycleDelegate(
    private val lifecycleProvider: () -> Lifecycle,
) : LifecycleObserver {
    private var value: Scope? = null

    operator fun getValue(thisRef: Any, property: KProperty<*>): Scope {
        return value ?: run {
            // The observer is added only when a new scope is made; onDestroy then closes it and
            // clears the cache, so a later read makes a fresh one.
            lifecycleProvider().addObserver(this)
            GlobalContext.get().createScope(thisRef.getScopeId(), thisRef.getScopeName(), thisRef)
        }.also {
            value = it
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        value?.close()
        value = null
    }
}
