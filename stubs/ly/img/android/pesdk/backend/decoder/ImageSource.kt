// Stand-in for the editor SDK's ImageSource (ly.img.android.pesdk.backend.decoder), not served
// here: names where an image comes from, either a frame of a video source at a time in ms or a
// drawable resource of the app.
package ly.img.android.pesdk.backend.decoder

import androidx.annotation.DrawableRes

class ImageSource private constructor(
    private val video: VideoSource?,
    val timeInMs: Int,
    @DrawableRes val resourceId: Int
) {
    /** The video whose frame this source names; only sources made by create(VideoSource, Int) have one. */
    val videoSource: VideoSource
        get() = video ?: throw IllegalStateException("ImageSource of drawable $resourceId has no video source")

    companion object {
        @JvmStatic
        fun create(videoSource: VideoSource, timeInMs: Int): ImageSource = ImageSource(videoSource, timeInMs, 0)

        @JvmStatic
        fun create(@DrawableRes resourceId: Int): ImageSource = ImageSource(null, 0, resourceId)
    }
}
