package extensions

import androidx.fragment.app.Fragment
import app.extensions.showStringRes
import us.calrivo.app.R
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

/** Tells the user that the camera or gallery permission was refused; shown only while the view exists. */
fun Fragment.onPermissionRejectedEvent() {
    view?.showStringRes(R.string.error_permission_rejected, type = SnackbarType.NEGATIVE)
}

/** Tells the user that the picked or captured photo could not be used; shown only while the view exists. */
fun Fragment.startErrorDialogUseCase() {
    view?.showStringRes(R.string.error_photo, type = SnackbarType.NEGATIVE)
}
