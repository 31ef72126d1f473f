// Stand-in for the editor SDK's ImageSource (ly.img.android.pesdk.backend.decoder), not served
// here: names where an image comes from, either a frame of a video source at a time in ms or a
// drawable resource of the app, and reads that image.
package ly.img.android.pesdk.backend.decoder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.os.Parcel
import android.os.Parcelable
import java.io.InputStream
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.smart.SmartSticker
import ly.img.android.pesdk.utils.AppContext

class ImageSource private constructor(
    private val video: VideoSource?,
    val timeInMs: Int,
    @DrawableRes val resourceId: Int,
    /** The smart sticker class that draws this image (made by create(Class)), else null. */
    val stickerClass: Class<out SmartSticker>? = null,
    /** The image file this source reads (made by create(Uri)), else null. */
    val uri: android.net.Uri? = null,
    /** The audio source whose embedded cover picture this source reads (made by create(AudioSource)), else null. */
    val audioSource: AudioSource? = null
) : Parcelable {
    /** A new sticker of [stickerClass], made with the app context through its (Context) constructor. */
    private fun createSticker(): SmartSticker? = stickerClass?.getConstructor(android.content.Context::class.java)
        ?.newInstance(AppContext.getContext())
    /** The video whose frame this source names; only sources made by create(VideoSource, Int) have one. */
    val videoSource: VideoSource
        get() = video ?: throw IllegalStateException("ImageSource of drawable $resourceId has no video source")

    /**
     * The image: the drawable drawn at its own size, or the video's frame nearest to timeInMs;
     * null when it can't be read.
     */
    fun getBitmap(): Bitmap? {
        createSticker()?.let { sticker ->
            val size = sticker.size
            if (size.width <= 0 || size.height <= 0) return null
            return Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888).also {
                sticker.draw(android.graphics.Canvas(it))
            }
        }
        if (resourceId != 0) {
            val drawable = ResourcesCompat.getDrawable(AppContext.resources, resourceId, themedContext?.theme) ?: return null
            val width = drawable.intrinsicWidth
            val height = drawable.intrinsicHeight
            return if (width > 0 && height > 0) drawable.toBitmap(width, height) else null
        }
        audioSource?.let { audio ->
            val cover = audio.fetchMetadata().cover ?: return null
            return BitmapFactory.decodeByteArray(cover, 0, cover.size)
        }
        uri?.let { file ->
            return try {
                AppContext.getContext().contentResolver.openInputStream(file)?.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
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
            if (resourceId == 0 && uri == null) return ImageFileFormat.UNSUPPORTED
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            return try {
                if (uri != null) {
                    AppContext.getContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
                } else {
                    BitmapFactory.decodeResource(AppContext.resources, resourceId, options)
                }
                ImageFileFormat.fromMimeType(options.outMimeType)
            } catch (e: RuntimeException) {
                ImageFileFormat.UNSUPPORTED
            }
        }

    /** The size read last by [getSize]; dropped by [invalidate]. */
    @Volatile
    private var knownSize: ImageSize? = null

    /** Forgets what was read of the image (its size), so the next read sees a changed image. */
    fun invalidate() {
        knownSize = null
    }

    /** The image's size, ImageSize.EMPTY when it can't be read. */
    fun getSize(): ImageSize = knownSize ?: readSize().also { if (it != ImageSize.EMPTY) knownSize = it }

    /** True when the image is drawn rather than decoded (a vector or shape drawable, a smart sticker): it is sharp at any size. */
    val isVector: Boolean
        get() = stickerClass != null || (resourceId != 0 &&
            ResourcesCompat.getDrawable(AppContext.resources, resourceId, null).let { it != null && it !is BitmapDrawable })

    /**
     * The image at [width] x [height] pixels: drawn at that size when it is drawn, else read and scaled
     * ([filter]: smooth scaling); null when it can't be read.
     */
    fun getBitmap(width: Int, height: Int, filter: Boolean): Bitmap? {
        if (width <= 0 || height <= 0) return null
        createSticker()?.let { sticker ->
            val size = sticker.size
            if (size.width <= 0 || size.height <= 0) return null
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                val canvas = android.graphics.Canvas(it)
                canvas.scale(width / size.width.toFloat(), height / size.height.toFloat())
                sticker.draw(canvas)
            }
        }
        if (resourceId != 0) {
            val drawable = ResourcesCompat.getDrawable(AppContext.resources, resourceId, themedContext?.theme) ?: return null
            return drawable.toBitmap(width, height)
        }
        val full = getBitmap() ?: return null
        if (full.width == width && full.height == height) return full
        return Bitmap.createScaledBitmap(full, width, height, filter).also { if (it !== full) full.recycle() }
    }

    /** The image's encoded data (a file, a drawable resource); null when it has none (a video frame, a smart sticker). */
    val rawStream: InputStream?
        get() = when {
            uri != null -> AppContext.getContext().contentResolver.openInputStream(uri)
            resourceId != 0 -> AppContext.resources.openRawResource(resourceId)
            else -> null
        }

    private fun readSize(): ImageSize {
        createSticker()?.let { return it.size }
        audioSource?.fetchMetadata()?.cover?.let { cover ->
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(cover, 0, cover.size, options)
            return if (options.outWidth > 0 && options.outHeight > 0) ImageSize(options.outWidth, options.outHeight, 0) else ImageSize.EMPTY
        }
        if (uri != null) {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            try {
                AppContext.getContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            } catch (e: Exception) {
                return ImageSize.EMPTY
            }
            return if (options.outWidth > 0 && options.outHeight > 0) ImageSize(options.outWidth, options.outHeight, 0) else ImageSize.EMPTY
        }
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
        dest.writeString(stickerClass?.name)
        dest.writeParcelable(uri, flags)
        dest.writeParcelable(audioSource, flags)
    }

    companion object {
        /** The themed context (the editor's) whose theme drawable resources resolve their attributes with. */
        @Volatile
        private var themedContext: android.content.Context? = null

        /** Drawables of later sources resolve theme attributes with the theme of [context]. */
        @JvmStatic
        fun setContextThemeWrapper(context: android.content.Context) {
            themedContext = context
        }

        @JvmStatic
        fun create(videoSource: VideoSource, timeInMs: Int): ImageSource = ImageSource(videoSource, timeInMs, 0)

        @JvmStatic
        fun create(@DrawableRes resourceId: Int): ImageSource = ImageSource(null, 0, resourceId)

        /** The image in the file at [uri] (a content or file uri), read when the image is used. */
        @JvmStatic
        fun create(uri: android.net.Uri): ImageSource = ImageSource(null, 0, 0, null, uri)

        /** The cover picture embedded in the file of [audioSource] (empty when it has none). */
        @JvmStatic
        fun create(audioSource: AudioSource): ImageSource = ImageSource(null, 0, 0, null, null, audioSource)

        /** An image drawn by a smart sticker of [stickerClass] (a date, a clock face ...), made when the image is read. */
        @JvmStatic
        fun create(stickerClass: Class<out SmartSticker>): ImageSource = ImageSource(null, 0, 0, stickerClass)

        @JvmField
        val CREATOR: Parcelable.Creator<ImageSource> = object : Parcelable.Creator<ImageSource> {
            override fun createFromParcel(source: Parcel): ImageSource = ImageSource(
                source.readParcelable(VideoSource::class.java.classLoader),
                source.readInt(),
                source.readInt(),
                source.readString()?.let { Class.forName(it).asSubclass(SmartSticker::class.java) },
                source.readParcelable(android.net.Uri::class.java.classLoader),
                source.readParcelable(AudioSource::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<ImageSource?> = arrayOfNulls(size)
        }
    }
}
