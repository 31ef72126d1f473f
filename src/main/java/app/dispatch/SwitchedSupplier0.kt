package app.dispatch

import androidx.fragment.app.Fragment
import app.alerts.SnackbarShower
import app.extensions.show2
import us.calrivo.app.R
import us.calrivo.app.main.android.MainActivity
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.view.message.placeholder.BackButtonState

/**
 * Zero-argument lambdas selected by [branch], each closing over [source]. (The feed fragment's
 * share receiver, the likes screen's parameters and a files directory of another scope, which
 * shared this class, stand in their own screens' code or in no code of this program; they are not
 * built here.)
 */
class SwitchedSupplier0(val branch: Int, val source: Any?) : () -> Any? {
    override fun invoke(): Any? = when (branch) {
        1 -> { // Delegates to the captured callback
            @Suppress("UNCHECKED_CAST")
            val callback = source as () -> Unit
            callback.invoke()
            Unit
        }
        2 -> {
            val state = source as BackButtonState
            // Any state other than Visible fails with ClassCastException.
            state as BackButtonState.Visible
            // No back action exists for this state, so this always fails.
            throw NullPointerException()
        }
        4 -> {
            // The support dialog shows the error through its host activity.
            val frag = source as Fragment
            // The cast fails when the host activity is not a SnackbarShower.
            val shower = frag.requireActivity() as SnackbarShower
            shower.showSnackbar(R.string.error_something_went_wrong, null, null, SnackbarType.NEGATIVE)
            Unit
        }
        else -> {
            val mainActivity = source as MainActivity
            mainActivity.binding.root.show2(mainActivity.getString(R.string.error_something_went_wrong), null, SnackbarType.NEGATIVE)
            Unit
        }
    }
}
