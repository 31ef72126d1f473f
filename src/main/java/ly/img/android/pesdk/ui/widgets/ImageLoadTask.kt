/*
 * A worker task that claims the view's pending image, builds a drawable or bitmap that fits its
 * format, and passes the result to applyContentFromWorker.
 */
package ly.img.android.pesdk.ui.widgets

import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.utils.ThreadUtils

class ImageLoadTask(name: String, val view: ImageSourceView
) : ThreadUtils.WorkerTask(name) {

    override fun run() {
        // A null result means nothing is pending or the content was already claimed, and then the
        // task does nothing.
        var next = ThreadUtils.runOnWorker(ClaimImageFunction(view)) as ImageSourceView.ImageContent?
        if (next != null) {
            val imageSource = next.imageSource
            if (imageSource != null) {
                val size = next.size
                // If the size is invalid, the claimed content is applied unchanged.
                if (!size.isInvalid) {
                    // A GIF counts as animated unless the product is PESDK; this check comes
                    // before the stateful check.
                    val isAnimated = view.product != IMGLYProduct.PESDK &&
                            imageSource.imageFormat == ImageFileFormat.GIF
                    val isStateful = imageSource.isStateful
                    next = when {
                        isAnimated -> view.ImageContent(next.contentId,
                                drawable = imageSource.drawable, imageSource = imageSource)

                        isStateful -> view.ImageContent(next.contentId,
                                drawable = imageSource.createStateListDrawable(size), imageSource = imageSource)

                        else -> view.ImageContent(next.contentId,
                                bitmap = imageSource.getBitmap(size.width, size.height, true, view.drawableState),
                                imageSource = imageSource)
                    }
                }
                ImageSourceView.applyContentFromWorker(next, view)
            }
        }
    }

}
