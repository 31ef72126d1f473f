package app.dispatch

import app.alerts.SnackbarShower
import app.extensions.SnackbarHelper
import sources.DiScope
import di.parameters.parametersOf
import dicontext.ScopeContext
import java.io.File
import us.calrivo.app.likes.LikesFragment
import us.calrivo.app.main.android.MainActivity
import us.calrivo.app.support.android.SupportDialogFragment
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.view.message.placeholder.BackButtonState

/** Zero-argument lambdas selected by [branch], each closing over [source]. */
class SwitchedSupplier0(val branch: Int, val source: Any?) : () -> Any? {
    override fun invoke(): Any? = when (branch) {
        0 -> {
            val frag = source as BaseVideoFeedFragment
            // A new receiver is built on every call, bound to the captured fragment.
            frag.BroadcastReceiver()
        }
        1 -> { // Delegates to the captured callback
            val cb = source as () -> Unit
            cb.invoke()
            Unit
        }
        2 -> {
            val s = source as BackButtonState
            // Any state other than Visible fails with ClassCastException.
            s as BackButtonState.Visible
            // No back action exists for this state, so this always fails.
            throw NullPointerException()
        }
        3 -> { // Files directory, created on first use
            val scope = source as DiScope
            // The directory is resolved against the scope's Android context, and the same File is
            // returned on every call.
            val dir = File(ScopeContext.androidContext(scope).filesDir, "boxbunny")
            if (!dir.exists()) {
                // The result of mkdirs is not checked, so the caller gets the File even when the
                // directory could not be created.
                dir.mkdirs()
            }
            dir
        }
        4 -> {
            val frag = source as SupportDialogFragment
            // The cast fails when e0() returns something that is not a SnackbarShower.
            val shower = frag.e0() as SnackbarShower
            shower.showSnackbar(R.string.error_something_went_wrong, null, null, SnackbarType.NEGATIVE)
            Unit
        }
        5 -> {
            val args = (source as LikesFragment).argsProvider.value
            parametersOf(args.videoId)
        }
        else -> {
            val mainActivity = source as MainActivity
            SnackbarHelper.show2(6, mainActivity.binding.root, null, mainActivity.getString(R.string.error_something_went_wrong), SnackbarType.NEGATIVE)
            Unit
        }
    }
}
