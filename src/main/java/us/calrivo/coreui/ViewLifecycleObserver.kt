package us.calrivo.coreui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding

/**
 * Watches the fragment's view lifecycle owners and releases the binding when the view is destroyed.
 *
 * @property delegate FragmentViewBindingDelegate<T>
 */
class ViewLifecycleObserver<T : ViewBinding>(
    val delegate: FragmentViewBindingDelegate<T>
) : Observer<LifecycleOwner?> {

    override fun onChanged(owner: LifecycleOwner?) {
        // A null owner is emitted when the view is destroyed; nothing needs observing then.
        owner ?: return

        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // onDestroyView only runs when a binding was ever created for this view.
                delegate.binding?.let { binding ->
                    delegate.onDestroyView(binding)
                }

                // The observer removes itself so it is not kept on the dead view lifecycle.
                owner.lifecycle.removeObserver(this)

                // Clearing is posted so code still running in this destroy pass can read the
                // binding.
                delegate.mainHandler.post { delegate.binding = null }
            }
        })
    }
}
