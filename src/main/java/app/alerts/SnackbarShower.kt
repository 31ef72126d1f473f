/*
 * Contract for showing a snackbar from a string resource, with optional root and anchor views and
 * a type.
 */
package app.alerts

import android.view.View
import androidx.annotation.StringRes
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

internal interface SnackbarShower {
    fun showSnackbar(
        @StringRes messageRes: Int,
        rootView: View?,
        anchorView: View?,
        snackbarType: SnackbarType,
    )
}
