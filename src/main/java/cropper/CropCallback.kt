package cropper

import android.net.Uri
import com.yalantis.ucrop.callback.BitmapCropCallback

/**
 * Outcome of cropping a photo: the crop view reports a saved crop through onBitmapCropped, which
 * hands on only the Uri of the written file; failures arrive through onCropFailure.
 */
interface CropCallback : BitmapCropCallback {
    fun onCropSuccess(resultUri: Uri)

    override fun onBitmapCropped(resultUri: Uri, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
        onCropSuccess(resultUri)
    }
}
