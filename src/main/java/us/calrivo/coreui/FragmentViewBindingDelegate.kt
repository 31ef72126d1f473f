package us.calrivo.coreui

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

/**
 *
 * Property delegate class to manage Android ViewBindings.
 *
 * @property fragment Fragment
 * @property viewBindingFactory (View) -> T
 * @property onDestroyView (T) -> Unit
 */
class FragmentViewBindingDelegate<T : ViewBinding>(
    val fragment: Fragment,
    val viewBindingFactory: (View) -> T,
    val onDestroyView: (T) -> Unit = {},
) {

    /**
     * Binding created for the current fragment view, or null when there is none
     */
    var binding: T? = null

    /**
     * Handler on the main looper, so the binding is cleared on the main thread after the current
     * destroy callback finishes.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Ties the view-owner observer to the fragment's own lifecycle: it observes from onCreate
     * until onDestroy, so each new fragment view gets a fresh destroy hook.
     */
    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {

            val viewLifecycleObserver = ViewLifecycleObserver(this@FragmentViewBindingDelegate)

            override fun onCreate(owner: LifecycleOwner) {
                // observeForever is used because the LiveData emits new view owners across
                // repeated view create/destroy cycles while the fragment lives.
                fragment.viewLifecycleOwnerLiveData.observeForever(viewLifecycleObserver)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                fragment.viewLifecycleOwnerLiveData.removeObserver(viewLifecycleObserver)
            }
        })
    }

    /**
     * Returns the binding, creating it from the fragment's view when needed
     * @param thisRef Fragment
     * @param property KProperty<*>
     * @return T
     */
    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // A cached binding is reused until the view's destroy callback clears it.
        binding?.let { return it }

        // Reading viewLifecycleOwner itself throws when there is no view; the state check rejects
        // a view lifecycle that has already reached DESTROYED.
        if (!fragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            throw IllegalStateException("Should not attempt to get bindings when Fragment views are destroyed.")
        }

        // requireView throws if the fragment has no view; the new binding is cached for later
        // reads.
        return viewBindingFactory(thisRef.requireView()).also { this.binding = it }
    }
}
