// Stand-in for the editor SDK's ImageSource (ly.img.android.pesdk.backend.decoder), not served
// here: names where an image comes from, either a frame of a video source at a time in ms or a
// drawable resource of the app, and reads that image.
package ly.img.android.pesdk.backend.decoder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.utils.AppContext

class ImageSource private constructor(
    private val video: VideoSource?,
    val timeInMs: Int,
    @DrawableRes val resourceId: Int
) : Parcelable {
    /** The video whose frame this source names; only sources made by create(VideoSource, Int) have one. */
    val videoSource: VideoSource
        get() = video ?: throw IllegalStateException("ImageSource of drawable $resourceId has no video source")

    /**
     * The image: the drawable drawn at its own size, or the video's frame nearest to timeInMs;
     * null when it can't be read.
     */
    fun getBitmap(): Bitmap? {
        if (resourceId != 0) {
            val drawable = ResourcesCompat.getDrawable(AppContext.resources, resourceId, null) ?: return null
            val width = drawable.intrinsicWidth
            val height = drawable.intrinsicHeight
            return if (width > 0 && height > 0) drawable.toBitmap(width, height) else null
        }
        val uri = video?.uri ?: return null
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(AppContext.getContext(), uri)
            retriever.getFrameAtTime(timeInMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST)
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
    }

    /**
     * The file format of the image: read from the drawable's encoded data (a vector or shape drawable
     * has none and gives UNSUPPORTED); a frame of a video is UNSUPPORTED too.
     */
    val imageFormat: ImageFileFormat
        get() {
            if (resourceId == 0) return ImageFileFormat.UNSUPPORTED
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            return try {
                BitmapFactory.decodeResource(AppContext.resources, resourceId, options)
                ImageFileFormat.fromMimeType(options.outMimeType)
            } catch (e: RuntimeException) {
                ImageFileFormat.UNSUPPORTED
            }
        }

    /** The image's size, ImageSize.EMPTY when it can't be read. */
    fun getSize(): ImageSize {
        if (resourceId != 0) {
            val drawable = ResourcesCompat.getDrawable(AppContext.resources, resourceId, null)
                ?: return ImageSize.EMPTY
            return ImageSize(drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
        return getBitmap()?.let { ImageSize(it.width, it.height) } ?: ImageSize.EMPTY
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(video, flags)
        dest.writeInt(timeInMs)
        dest.writeInt(resourceId)
    }

    companion object {
        @JvmStatic
        fun create(videoSource: VideoSource, timeInMs: Int): ImageSource = ImageSource(videoSource, timeInMs, 0)

        @JvmStatic
        fun create(@DrawableRes resourceId: Int): ImageSource = ImageSource(null, 0, resourceId)

        @JvmField
        val CREATOR: Parcelable.Creator<ImageSource> = object : Parcelable.Creator<ImageSource> {
            override fun createFromParcel(source: Parcel): ImageSource = ImageSource(
                source.readParcelable(VideoSource::class.java.classLoader),
                source.readInt(),
                source.readInt()
            )

            override fun newArray(size: Int): Array<ImageSource?> = arrayOfNulls(size)
        }
    }
}
