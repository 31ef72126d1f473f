/*
 * Supplies a fragment's view binding as a delegated property. The binding is created from the
 * current view on first read and cached until that view is destroyed. A fragment lifecycle
 * observer watches each new view lifecycle owner, and ViewBindingObserver hooks a DestroyObserver
 * onto it. That observer runs onDestroyView on the cached binding and then clears it.
 */
package app.alerts

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

class ViewBindingDelegate<T : ViewBinding>(
    val fragment: Fragment,
    val viewBindingFactory: (View) -> T,
    val onDestroyView: (T) -> Unit
) {

    /**
     * This is null until the first read for a view, and null again shortly after that view's
     * lifecycle is destroyed.
     */
    var binding: T? = null

    val handler = Handler(Looper.getMainLooper())

    class DestroyObserver<T : ViewBinding>(val entity: ViewBindingDelegate<T>) : DefaultLifecycleObserver {

        override fun onDestroy(owner: LifecycleOwner) {
            entity.binding?.let {
                entity.onDestroyView(it)
            }
            // The observer removes itself so it fires once per view lifecycle; the next view gets
            // a fresh one from ViewBindingObserver.
            owner.lifecycle.removeObserver(this)
            // Drop the binding later on the main thread
            entity.handler.post { entity.binding = null }
        }
    }

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {

            val observer = ViewBindingObserver(this@ViewBindingDelegate)

            override fun onCreate(owner: LifecycleOwner) {
                fragment.viewLifecycleOwnerLiveData.observeForever(observer)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                fragment.viewLifecycleOwnerLiveData.removeObserver(observer)
            }
        })
    }


    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {

        val binding = binding

        return when {
            binding != null -> binding
            // DESTROYED is the only state below INITIALIZED, so this throws only when no binding
            // is cached and the view lifecycle is already destroyed.
            !fragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED) -> throw IllegalStateException(
                "Should not attempt to get bindings when Fragment views are destroyed."
            )
            else -> {

                viewBindingFactory(thisRef.requireView()).also { newBinding ->
                    this.binding = newBinding
                }
            }
        }
    }
}
