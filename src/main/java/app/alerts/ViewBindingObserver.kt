/*
 * Attaches a fresh destroy observer to each non-null view lifecycle owner the fragment publishes,
 * so every view's binding gets cleared.
 */
package app.alerts

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding

class ViewBindingObserver<T : ViewBinding>(val entity: ViewBindingDelegate<T>) : Observer<LifecycleOwner?> {
    override fun onChanged(t: LifecycleOwner?) {
        t?.lifecycle?.addObserver(ViewBindingDelegate.DestroyObserver(entity))
    }
}
