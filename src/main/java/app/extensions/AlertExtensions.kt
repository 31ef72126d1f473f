/*
 * Builds alert dialogs through AlertDialogFactory and shows them with the guarded showDialog and
 * showDialogOnce helpers from FragmentExtensions. The Context variants show on the activity's
 * supportFragmentManager. The Fragment variant uses childFragmentManager and always tracks as
 * Disabled. Each shown dialog is tagged with a class simple name, so a second dialog with the same
 * tag is skipped.
 */
package app.extensions

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.alerts.AlertDialogFragment
import us.calrivo.coreui.compose.uicomponents.dialogs.AlertTrack.TrackType

fun Context.showAlert(screenName: String, alertName: String, trackType: TrackType, init: AlertDialogFragment.Builder.() -> Unit) {
    // The receiver must be a FragmentActivity; any other Context, such as an application context,
    // fails this cast with ClassCastException.
    val fm = (this as FragmentActivity).supportFragmentManager
    AlertDialogFragment.Builder.AlertDialogFactory.create(
        this, screenName, alertName, trackType, init
    ).showDialog(fm)
}

fun Context.showDisabledAlert(screenName: String, alertName: String, init: AlertDialogFragment.Builder.() -> Unit) {
    showAlert(screenName, alertName, TrackType.Disabled, init)
}

fun Fragment.showFragmentAlert(screenName: String, alertName: String, init: AlertDialogFragment.Builder.() -> Unit) {
    AlertDialogFragment.Builder.AlertDialogFactory.create(
        requireContext(), screenName, alertName, TrackType.Disabled, init
    ).showDialogOnce(childFragmentManager, javaClass.kotlin.simpleName ?: "")
}
