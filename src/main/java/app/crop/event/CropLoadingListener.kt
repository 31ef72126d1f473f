/*
 * Links the crop view's image loading to a Compose state: success sets SUCCESS and caps zoom by
 * image size, and failure sets ERROR.
 */
package app.crop.event

import androidx.compose.runtime.MutableState
import com.yalantis.ucrop.view.UCropView
import us.calrivo.edit.profile.ui.crop.CropPhotoLoadingState

class CropLoadingListener(
    private val cropView: UCropView,
    private val loadingState: MutableState<CropPhotoLoadingState>
) : ua.c_2.a_2 {
    override fun a() {
        loadingState.value = CropPhotoLoadingState.SUCCESS
        val mCropImageView2 = cropView.getCropImageView()
        val drawableWidth2 = mCropImageView2.getDrawable().getIntrinsicWidth()
        val drawableHeight2 = mCropImageView2.getDrawable().getIntrinsicHeight()
        // Maximum zoom scales with the shorter side of the image
        val maxScaleMultiplier = minOf(drawableWidth2, drawableHeight2).toFloat() / 400
        // This is float division, so a 1200×800 image gives 800 / 400 = 2.0, and a shorter side
        // under 400 px gives a multiplier below 1.
        mCropImageView2.setMaxScaleMultiplier(maxScaleMultiplier)
    }

    override fun b(e: Exception) {
        loadingState.value = CropPhotoLoadingState.ERROR
    }

}
