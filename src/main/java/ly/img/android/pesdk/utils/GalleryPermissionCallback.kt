package ly.img.android.pesdk.utils

import android.content.Context
import android.net.Uri
import app.core.util.PermissionRequest
import ly.img.android.pesdk.backend.model.constant.ExportFormat

/**
 * Before Android Q a gallery export needs the storage permission first: once it is granted the
 * gallery entry is created and handed to [callback]; a denied permission hands it null.
 */
class GalleryPermissionCallback(
    private val callback: (Uri?) -> Unit,
    private val context: Context,
    private val format: ExportFormat,
    private val relativeFolderPath: String,
    private val name: String,
) : PermissionRequest.Callback {

    override fun permissionGranted() {
        callback(GalleryExport.createUri(context, format, relativeFolderPath, name))
    }

    override fun permissionDenied() {
        callback(null)
    }
}
