package us.calrivo.coreui.extension

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.extensions.showFragmentAlert
import logging.Logger
import us.calrivo.R

/** Navigates by [directions]; the form fragments of the settings screen call. */
fun Fragment.navigate(directions: NavDirections) = navigateToDirections(directions)

/** Leaves this screen the way the toolbar's up button does. */
fun Fragment.navigateUp() {
    try {
        if (isAdded) findNavController().navigateUp()
    } catch (e: IllegalArgumentException) {
        Logger.d(e)
    }
}

/** Asks to confirm signing out (the settings' log-out dialog): "Log out" runs [onConfirm], "Cancel" [onCancel]. */
fun Fragment.showDialog(onConfirm: () -> Unit, onCancel: () -> Unit) = showFragmentAlert(javaClass.simpleName, "Logout") {
    setTitleRes(R.string.personal_profile_settings_log_out_question)
    addButtonRes(R.string.cancel_button, onCancel)
    addButtonRes(R.string.personal_profile_settings_log_out, onConfirm)
}
