/*
 * A two-purpose callback chosen by kind: kind 0 starts loading a photo file into a UCropView with
 * a file as the output target, and any other kind records a Subscribe tap. The meaning of first
 * changes with kind: it is the output path for kind 0 and the screen name otherwise.
 */
package app.crop.event

import android.net.Uri
import android.os.AsyncTask
import app.analytics.TrackScope
import com.yalantis.ucrop.view.UCropView
import java.io.File

class CropImageUpdateLambda(
    private val kind: Int,
    private val first: String?,
    private val second: String
) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                val view = p1 as UCropView
                val photoUri = second
                val outputPath = first
                // Loads the photo into the crop view once an output path is known
                if (outputPath != null) {
                    val inputUri = Uri.fromFile(File(photoUri))
                    val outputUri = Uri.fromFile(File(outputPath))
                    val cropImageView = view.getCropImageView()
                    // The view's maximum bitmap size is passed as both the width and the height
                    // limit.
                    val maxBitmapSize = cropImageView.getMaxBitmapSize()
                    val context = cropImageView.getContext()
                    val loadCallback = ua.b_2(cropImageView)
                    sa.b_2(context, inputUri, outputUri, maxBitmapSize, maxBitmapSize, loadCallback)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            }
            else -> {
                val track = p1 as TrackScope
                // A null first throws NullPointerException here.
                val screenName = first!!
                val userId = second
                track.event.segment(screenName).segment("Subscribe").type("Tap")
                track.param("user_id", userId)
            }
        }
    }
}
