package us.calrivo.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import org.koin.core.component.getScopeId
import org.koin.core.component.getScopeName
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope
import kotlin.reflect.KProperty

/**
 * Property delegate bound to the lifecycle from [lifecycleProvider].
 *
 * Initializes the scope only when the delegate is requested for the first time and registers itself
 * as a [LifecycleObserver] on that lifecycle, so the scope is closed on destroy.
 */
class ScopeReadOnlyProperty(
    private val lifecycleProvider: () -> Lifecycle
) : LifecycleObserver {

    private var cachedValue: Scope? = null

    /**
     * Get scoped delegated property.
     *
     * @param thisRef provides access to the scope
     * @param property delegated property
     * @return scope for current [thisRef]
     */
    operator fun getValue(thisRef: Any, property: KProperty<*>): Scope {
        // The first call caches the scope; later calls return it until destroy clears it.
        if (cachedValue != null) return cachedValue!!
        lifecycleProvider().addObserver(this)
        cachedValue = GlobalContext.get().createScope(thisRef.getScopeId(), thisRef.getScopeName(), thisRef)
        return cachedValue!!
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        cachedValue?.close()
        // Clearing the cache lets a later access create a new scope and register the observer
        // again.
        cachedValue = null
    }
}
