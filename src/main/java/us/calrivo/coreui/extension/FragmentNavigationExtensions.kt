package us.calrivo.coreui.extension

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import app.extensions.closeKeyboard as closeViewKeyboard

/** Navigates by [directions] from this screen. */
fun Fragment.nav(directions: NavDirections) = navigateToDirections(directions)

/** Leaves this screen for the one below it. */
fun Fragment.navigateBack() = popBackStack()

/** Hides the soft keyboard shown for this screen's view. */
fun Fragment.closeKeyboard() {
    view?.closeViewKeyboard()
}
