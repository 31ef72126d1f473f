package extensions

import android.content.ContextWrapper
import android.view.View
import androidx.annotation.StringRes
import app.alerts.SnackbarShower
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

/**
 * Shows [messageRes] from this view through the hosting activity's [SnackbarShower]; a host that
 * shows no snackbars leaves the message out.
 */
fun View.showSnackbar(@StringRes messageRes: Int, anchorView: View? = null, type: SnackbarType) {
    var host = context
    while (host !is SnackbarShower && host is ContextWrapper) host = host.baseContext
    (host as? SnackbarShower)?.showSnackbar(messageRes, this, anchorView, type)
}
