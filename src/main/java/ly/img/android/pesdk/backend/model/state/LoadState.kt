// Stand-in for the editor SDK's LoadState, written from its callers in this tree (left out of the build until
// the SDK's state core and asset catalogue compile; see README).
package ly.img.android.pesdk.backend.model.state

import android.graphics.BitmapFactory
import android.net.Uri
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.AppContext

/**
 * What the editor has loaded: the [sourceType] and [sourceSize] of the [LoadSettings] source, and
 * its [videoSource] when it is a video. [loadSourceInfo] reads them and dispatches
 * "LoadState.SOURCE_INFO", then "LoadState.SOURCE_IS_BROKEN" when the source can't be read or
 * "LoadState.IS_READY" when it is a picture or a video.
 */
class LoadState : ImglyState() {

    enum class SourceType {
        UNKNOWN,
        BROKEN,
        IMAGE,
        VIDEO;

        companion object {
            /**
             * Type of the media at [uri], read as [loadSourceInfo] reads it: VIDEO with a video track,
             * IMAGE when it decodes as a picture, else BROKEN. Never throws.
             */
            @JvmStatic
            fun detectTypeSafe(uri: Uri): SourceType = try {
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                when {
                    (try { VideoSource.create(uri).hasVideo() } catch (e: RuntimeException) { false }) -> VIDEO
                    AppContext.getContext().contentResolver.openInputStream(uri)
                        ?.use { BitmapFactory.decodeStream(it, null, bounds) }
                        .let { bounds.outWidth > 0 && bounds.outHeight > 0 } -> IMAGE
                    else -> BROKEN
                }
            } catch (e: Exception) {
                BROKEN
            }
        }
    }

    @Volatile
    var sourceType: SourceType = SourceType.UNKNOWN
        private set

    @Volatile
    var sourceSize: ImageSize = ImageSize.EMPTY
        private set

    /** [sourceSize] */
    val imageSize: ImageSize
        get() = sourceSize

    @Volatile
    var videoSource: VideoSource? = null
        private set

    /** The loaded image as an [ImageSource] (null unless [sourceType] is IMAGE). */
    @Volatile
    var source: ImageSource? = null
        private set

    /**
     * Reads type and size of the current [LoadSettings.source]: a uri with a video track is a
     * video, one that decodes as a bitmap is an image, anything else is broken; no uri leaves
     * the state unknown.
     */
    @Synchronized
    fun loadSourceInfo() {
        val uri = getStateModel(LoadSettings::class.java).source
        if (uri == null) {
            sourceType = SourceType.UNKNOWN
            sourceSize = ImageSize.EMPTY
            videoSource = null
            source = null
        } else {
            val video = try {
                VideoSource.create(uri).takeIf { it.hasVideo() }
            } catch (e: RuntimeException) {
                null
            }
            val videoSize = video?.fetchFormatInfo()?.size
            val imageSize = if (video == null) readImageSize(uri) else null
            videoSource = video
            source = if (imageSize != null) ImageSource.create(uri) else null
            when {
                video != null -> {
                    sourceType = SourceType.VIDEO
                    sourceSize = videoSize ?: ImageSize.EMPTY
                }
                imageSize != null -> {
                    sourceType = SourceType.IMAGE
                    sourceSize = imageSize
                }
                else -> {
                    sourceType = SourceType.BROKEN
                    sourceSize = ImageSize.EMPTY
                }
            }
        }
        dispatchEvent("LoadState.SOURCE_INFO", false)
        if (sourceType == SourceType.BROKEN) dispatchEvent("LoadState.SOURCE_IS_BROKEN", false)
        // A readable picture or video is ready for the editor (the too-short check runs then).
        if (sourceType == SourceType.IMAGE || sourceType == SourceType.VIDEO) dispatchEvent("LoadState.IS_READY", false)
    }

    /** Bounds of the image at [uri], or null when it can't be opened or decoded. */
    private fun readImageSize(uri: Uri): ImageSize? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        try {
            AppContext.getContext().contentResolver.openInputStream(uri)?.use {
                BitmapFactory.decodeStream(it, null, options)
            }
        } catch (e: Exception) {
            return null
        }
        return if (options.outWidth > 0 && options.outHeight > 0) ImageSize(options.outWidth, options.outHeight, 0) else null
    }
}
