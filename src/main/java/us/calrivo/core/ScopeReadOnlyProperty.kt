package us.calrivo.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import bg.o4_2
import hv.a_2
import uo.k_2

/**
 * Property delegate bound to the lifecycle from [lifecycleProvider].
 *
 * Initializes the scope only when the delegate is requested for the first time and registers itself
 * as a [LifecycleObserver] on that lifecycle, so the scope is closed on destroy.
 */
class ScopeReadOnlyProperty(
    private val lifecycleProvider: () -> Lifecycle
) : LifecycleObserver {

    private var cachedValue: a_2? = null

    /**
     * Get scoped delegated property.
     *
     * @param thisRef provides access to the scope
     * @param property delegated property
     * @return scope for current [thisRef]
     */
    fun getScoped(thisRef: Any, property: k_2<*>): a_2 {
        // The first call caches the scope; later calls return it until destroy clears it.
        if (cachedValue != null) return cachedValue!!
        lifecycleProvider().addObserver(this)
        cachedValue = o4_2.l(thisRef)
        return cachedValue!!
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        cachedValue?.a()
        // Clearing the cache lets a later access create a new scope and register the observer
        // again.
        cachedValue = null
    }
}
