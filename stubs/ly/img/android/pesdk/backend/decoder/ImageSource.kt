// Stand-in for the editor SDK's ImageSource (ly.img.android.pesdk.backend.decoder), not served
// here: names where an image comes from, here a frame of a video source at a time in ms.
package ly.img.android.pesdk.backend.decoder

class ImageSource private constructor(
    val videoSource: VideoSource,
    val timeInMs: Int
) {
    companion object {
        @JvmStatic
        fun create(videoSource: VideoSource, timeInMs: Int): ImageSource = ImageSource(videoSource, timeInMs)
    }
}
