package app.crop.event

import android.graphics.Bitmap
import android.os.AsyncTask
import app.common.ActionDispatcher
import app.common.CallbackHolder
import app.users.UserClick
import app.users.UserEntity
import app.video.VideoFeedFrame
import app.video.action.VideoFrameClick
import com.yalantis.ucrop.view.UCropView

/**
 * One callable for three click actions, chosen by kind: 0 crops the image, 1 opens a user, any
 * other value opens a video frame.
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
                val cropImageCallback = argument as CallbackHolder<qa.a_2>
                // Crops the visible area into a JPEG on a background executor
                val cropImageView = cropView.getCropImageView()
                val compressFormat = Bitmap.CompressFormat.JPEG
                val cropCallback = cropImageCallback.callback
                // Pending runnables are removed and the image is settled inside the crop bounds
                // without animation, so the captured state matches what is shown.
                cropImageView.removeCallbacks(cropImageView.Q)
                cropImageView.removeCallbacks(cropImageView.R)
                cropImageView.setImageToWrapCropBounds(false)
                val cropRect = cropImageView.L
                val currentImageRect = D0.b_2.h(cropImageView.d)
                val currentScale = cropImageView.getCurrentScale()
                val currentAngle = cropImageView.getCurrentAngle()
                val imageState = ra.c_2()
                imageState.a = cropRect
                imageState.b = currentImageRect
                imageState.c = currentScale
                imageState.d = currentAngle
                val maxResultWidth = cropImageView.U
                val maxResultHeight = cropImageView.V
                val imageInputPath = cropImageView.getImageInputPath()
                val imageOutputPath = cropImageView.getImageOutputPath()
                // The return value is unused here.
                cropImageView.getExifInfo()
                val cropParameters = ra.a_2()
                cropParameters.a = maxResultWidth
                cropParameters.b = maxResultHeight
                cropParameters.c = compressFormat
                cropParameters.d = imageInputPath
                cropParameters.e = imageOutputPath
                cropParameters.f = cropImageView.getImageInputUri()
                cropParameters.g = cropImageView.getImageOutputUri()
                val context = cropImageView.getContext()
                val viewBitmap = cropImageView.getViewBitmap()
                // Runs off the main thread, so the callback fires later, not before invoke
                // returns.
                sa.a_2(context, viewBitmap, imageState, cropParameters, cropCallback)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
            1 -> {
                val sendAction = target as ActionDispatcher
                val user = argument as UserEntity
                sendAction.invoke(UserClick(user.id))
            }
            else -> {
                val sendAction = target as ActionDispatcher
                val frame = argument as VideoFeedFrame.VideoFrame
                sendAction.invoke(VideoFrameClick(frame.video))
            }
        }
    }
}
