package app.crop.event

import android.graphics.Bitmap
import app.ui.compose.ImmutableData as CallbackHolder
import com.yalantis.ucrop.callback.BitmapCropCallback
import com.yalantis.ucrop.view.UCropView

/**
 * Click action of the crop screen, chosen by kind: 0 crops the image.
 */
class CropActionLambda(
    private val target: Any,
    private val kind: Int,
    private val argument: Any
) : Function0<Unit> {
    /**
     * The casts of target and argument must match kind, or this throws ClassCastException.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                val cropView = target as UCropView
                @Suppress("UNCHECKED_CAST")
                val cropImageCallback = argument as CallbackHolder<BitmapCropCallback>
                // Crops the visible area into a JPEG (quality 90) on a background thread, so the
                // callback fires later, not before invoke returns.
                cropView.getCropImageView().cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, cropImageCallback.data)
            }
            // Kinds 1 (open a user) and 2 (open a video frame) are dropped: nothing builds them and their action types exist nowhere.
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
