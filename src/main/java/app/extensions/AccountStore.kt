package app.extensions

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry

/**
 * Waits on the requesting back stack entry for the result of a navigateWithResult call: when the
 * entry is resumed again, a result bundle carrying [requestCode] goes to [action]; coming back
 * without one runs [onCanceled]. Either way the observer then removes itself.
 */
internal class AccountStore(
    private val entry: NavBackStackEntry,
    private val requestCode: String,
    private val action: (Bundle) -> Unit,
    private val onCanceled: () -> Unit,
) : LifecycleEventObserver {

    // Set once the entry has been left, so the resume delivered on registration is not taken for a
    // return.
    private var left = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> left = true
            Lifecycle.Event.ON_RESUME -> if (left) {
                entry.lifecycle.removeObserver(this)
                val result = entry.savedStateHandle.remove<Bundle>("nav_extender_result")
                if (result != null && result.getString("nav_extender_request_code") == requestCode) {
                    action(result)
                } else {
                    onCanceled()
                }
            }
            Lifecycle.Event.ON_DESTROY -> entry.lifecycle.removeObserver(this)
            else -> Unit
        }
    }
}
