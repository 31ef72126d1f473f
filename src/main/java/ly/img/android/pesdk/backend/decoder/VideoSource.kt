/*
 * Describes one video input, which is a raw resource, an asset or other URI, or a synthetic
 * composition format with no backing media, and opens it through MediaExtractor or
 * MediaMetadataRetriever. Format info and metadata live in two AudioEngine.create holders, filled
 * by their blocks, by createMediaExtractor when it selects a video track, or from a parcel.
 * Opening a source also records validContainer and hasVideoTrack, which hasVideo and
 * isValidMediaFile reuse before opening again. Instances come from the companion create functions
 * or from a parcel, whose read order must mirror writeToParcel.
 */
package ly.img.android.pesdk.backend.decoder

import android.content.res.Resources
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.utils.AppContext
import ly.img.android.pesdk.utils.AudioEngine
import ly.img.android.pesdk.utils.HeaderBinding
import ly.img.android.pesdk.utils.LocalFileCache
import ly.img.android.pesdk.utils.MediaFormatUtils
import ly.img.android.pesdk.utils.UriUtils
import ly.img.android.pesdk.utils.convert
import ly.img.android.pesdk.utils.getResourceFileName

class VideoSource private constructor() : Parcelable {
    /**
     * @suppress
     */
    lateinit var sourceType: SOURCE_TYPE

    /**
     * @suppress
     */
    internal var resourceId: Int = 0

    /**
     * @suppress
     */
    internal var uri: Uri? = null

    /**
     * For NONE the block yields a placeholder with bitrate -1. Otherwise the retriever supplies
     * the fields: the bitrate is -1 when it is missing or not an integer, and the title falls back
     * to the uri path, then the resource file name, then an empty string.
     */
    private val metadata = AudioEngine.create {
        when (sourceType) {
            SOURCE_TYPE.NONE -> {
                Metadata(null, -1, "[NO-SOURCE]")
            }
            else -> {
                // This throws if the data source cannot be set, after marking validContainer
                // false, so the holder gets no Metadata in that case.
                val retriever = createMetadataRetriever()
                // The retriever is AutoCloseable only from Android Q on; before, it is released.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    retriever.use {
                        Metadata(
                            retriever.extractMetadata(
                                MediaMetadataRetriever.METADATA_KEY_ARTIST
                            ),
                            bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toIntOrNull()
                                ?: -1,
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
                                ?: uri?.path
                                ?: getResourceFileName(resourceId).orEmpty()
                        )
                    }
                } else {
                    // The finally block releases the retriever even when extractMetadata throws.
                    try {
                        Metadata(
                            retriever.extractMetadata(
                                MediaMetadataRetriever.METADATA_KEY_ARTIST
                            ),
                            bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toIntOrNull()
                                ?: -1,
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
                                ?: uri?.path
                                ?: getResourceFileName(resourceId).orEmpty()
                        )
                    } finally {
                        retriever.release()
                    }
                }
            }
        }
    }

    /**
     * A null extractor (no video track, NONE, EMPTY or an open failure) leaves the value null.
     * Here the header is parsed again after createMediaExtractor has already stored the same
     * track's info, and the extractor is released either way.
     */
    private val videoFormatInfo = AudioEngine.create {
        createMediaExtractor()?.let { extractor ->
            try {
                readFormatInfoFromHeader(extractor)
            } finally {
                extractor.release()
            }
        }
    }

    /**
     * Cached result of whether the source could be opened as a media container.
     */
    private var validContainer: Boolean? = null

    /**
     * Cached result of whether the source contains a video track.
     */
    private var hasVideoTrack: Boolean? = null

    /**
     * Resource id 0 means no source, and it stays 0, so equals and hashCode still see it.
     */
    private constructor(resourceId: Int) : this() {
        sourceType = if (resourceId == 0) SOURCE_TYPE.NONE else SOURCE_TYPE.RESOURCE
        this.resourceId = resourceId
    }

    /**
     * hasVideoTrack is false so createMediaExtractor returns null at once, and the format info is
     * stored directly instead. Track index -1 marks that there is no real track.
     */
    private constructor(videoFormat: MediaFormat) : this() {
        hasVideoTrack = false
        sourceType = SOURCE_TYPE.EMPTY
        videoFormatInfo.set(parseFormatInfo(videoFormat, trackIndex = -1))
    }

    /**
     * These entries are copied into this map and passed to the extractor for URI sources, so later
     * changes to the caller's map have no effect.
     */
    private val headers = mutableMapOf<String, String>()
    private constructor(uri: Uri, headers: Map<String, String>? = null) : this() {
        // Only the exact lowercase scheme "asset" selects ASSET; any other scheme, including none,
        // is treated as a generic URI.
        sourceType = when (uri.scheme) {
            "asset" -> SOURCE_TYPE.ASSET
            else -> SOURCE_TYPE.URI
        }

        this.uri = uri
        headers?.let {
            this.headers.putAll(headers)
        }
    }

    /**
     * Fields are read in the order writeToParcel writes them. The type is restored by ordinal, so
     * reordering SOURCE_TYPE breaks parcels. validContainer and hasVideoTrack are not parcelled
     * and start unknown.
     */
    constructor(parcel: Parcel) : this() {
        sourceType = SOURCE_TYPE.values()[parcel.readInt()]
        resourceId = parcel.readInt()
        uri = UriUtils.fromParcelable(parcel.readParcelable<Uri>(Uri::class.java.classLoader!!))
        val headerCount = parcel.readInt()
        for (i in 0 until headerCount) {
            // Each header is stored as a key string followed by its value string; a null string
            // fails the !! check.
            headers[parcel.readString()!!] = parcel.readString()!!
        }
        HeaderBinding.readHolderValue(parcel, videoFormatInfo, FormatInfo::class.java.classLoader!!)
        HeaderBinding.readHolderValue(parcel, metadata, Metadata::class.java.classLoader!!)
    }

    /**
     * Opens the source and selects its first video track, or returns null if there is none.
     */
    fun createMediaExtractor(): MediaExtractor? {
        uri?.let { LocalFileCache.touch(it) }
        // No open happens once an earlier open found no video track, nor for NONE or EMPTY, which
        // have nothing to open.
        if (hasVideoTrack == false || sourceType == SOURCE_TYPE.NONE || sourceType == SOURCE_TYPE.EMPTY) {
            return null
        }
        val extractor = MediaExtractor()
        var hasVideo = false
        try {
            when (sourceType) {
                SOURCE_TYPE.NONE -> throw RuntimeException("Should not happen")
                SOURCE_TYPE.RESOURCE -> MediaFormatUtils.setExtractorDataSource(
                    extractor,
                    resources.openRawResourceFd(resourceId)
                )
                SOURCE_TYPE.ASSET -> uri?.let { uri ->
                    UriUtils.openAssetFileDescriptor(uri)?.let { afd ->
                        MediaFormatUtils.setExtractorDataSource(extractor, afd)
                    }
                }
                // Uri.EMPTY gets no data source, and the track loop below is skipped for it, so it
                // ends with no video track but a valid container.
                SOURCE_TYPE.URI -> if (uri != Uri.EMPTY) {
                    extractor.setDataSource(AppContext.getContext(), uri!!, headers)
                }
                else -> Unit
            }

            //Iterating over all tracks
            if (uri != Uri.EMPTY) {
                val trackCount = extractor.trackCount
                // Only the first track whose MIME type starts with "video/" is selected. Its info
                // replaces the holder's value, and later video tracks are ignored.
                for (i in 0 until trackCount) {
                    val trackFormat: MediaFormat = extractor.getTrackFormat(i)
                    val mime = trackFormat.getString(MediaFormat.KEY_MIME)
                    if (mime != null && mime.startsWith("video/")) {
                        extractor.selectTrack(i)
                        videoFormatInfo.set(parseFormatInfo(trackFormat, trackIndex = i))
                        hasVideo = true
                        break
                    }
                }
            }
            // This is reached whenever setup did not throw, even if no video track was found, so
            // "valid container" and "has video" are separate results.
            validContainer = true
        } catch (e: Exception) {
            // The exception is printed and swallowed; the caller sees only a null return.
            validContainer = false
            e.printStackTrace()
        }
        // hasVideoTrack becomes false here after failures too, so later calls return null at the
        // early check without retrying.
        if (!hasVideo) {
            hasVideoTrack = false
            extractor.release()
            return null
        }
        // The caller owns the returned extractor and must release it.
        hasVideoTrack = true
        return extractor
    }

    fun createMetadataRetriever(): MediaMetadataRetriever {
        val retriever = MediaMetadataRetriever()
        uri?.let { LocalFileCache.touch(it) }
        try {
            // NONE and EMPTY return a retriever with no data source set. For URI, non-file URIs
            // resolve through the app context, while file URIs (and a null uri) go through the
            // string form with the headers.
            when (sourceType) {
                SOURCE_TYPE.NONE -> {
                }

                SOURCE_TYPE.EMPTY -> Unit
                SOURCE_TYPE.RESOURCE -> MediaFormatUtils.setRetrieverDataSource(
                    retriever,
                    resources.openRawResourceFd(resourceId)
                )
                SOURCE_TYPE.ASSET -> uri?.let { uri ->
                    UriUtils.openAssetFileDescriptor(uri)?.let { afd ->
                        MediaFormatUtils.setRetrieverDataSource(retriever, afd)
                    }
                }
                SOURCE_TYPE.URI -> {
                    val uri = uri
                    if (uri != null && !UriUtils.isFileUri(uri)) {
                        retriever.setDataSource(AppContext.getContext(), uri)
                    } else {
                        retriever.setDataSource(uri?.toString(), headers)
                    }
                }
            }
            validContainer = true
        } catch (e: Exception) {
            validContainer = false
            retriever.release()
            throw e
        }
        return retriever
    }

    /**
     * @suppress
     */
    override fun describeContents(): Int = 0

    /**
     * @suppress
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Only resourceId and uri take part; sourceType, headers and format info are ignored, and
        // hashCode uses the same two fields.
        return other is VideoSource && resourceId == other.resourceId && uri == other.uri
    }

    /**
     * Returns the bitrate of the video source or -1
     *
     * @return bitrate or -1
     * @suppress
     */
    fun fetchBitrate(): Int = metadata.get().bitrate

    /**
     * This is null when no video track was found or the source could not be opened.
     */
    fun fetchFormatInfo(): FormatInfo? = videoFormatInfo.get()

    fun fetchMetadata(): Metadata = metadata.get()
    fun getSourceAsUri(): Uri = when (sourceType) {
        SOURCE_TYPE.RESOURCE -> Decoder.resourceToUri(AppContext.getAppResource(), resourceId)
        SOURCE_TYPE.NONE -> Uri.EMPTY
        SOURCE_TYPE.ASSET,
        SOURCE_TYPE.URI -> this.uri!!
        SOURCE_TYPE.EMPTY -> videoFormatInfo.get()?.let { info ->
            Uri.parse(
                "VESDK://composition_video?width=${info.width}&height=${info.height}&fps=${info.frameRate.roundToInt()}"
            )
        } ?: Uri.EMPTY
    }

    /**
     * @suppress
     */
    fun getThumbnailImageSource(
        atTimeInUs: Long = ((videoFormatInfo.get()?.durationInUs ?: 0) / 2)
    ): ImageSource = ImageSource.create(
        this,
        convert(
            atTimeInUs,
            TimeUnit.MICROSECONDS,
            TimeUnit.MILLISECONDS
        )
            .toInt()
    )

    /**
     * A resource id of 0 yields NONE, so it gives false here.
     */
    fun hasResourceId(): Boolean = sourceType == SOURCE_TYPE.RESOURCE
    /**
     * The cached answer is used first. Otherwise an extractor is opened only for the side effect
     * of setting hasVideoTrack, then released at once; a null extractor means false.
     */
    fun hasVideo(): Boolean = hasVideoTrack ?: createMediaExtractor()?.let { extractor ->
        try {
            hasVideoTrack
        } finally {
            extractor.release()
        }
    } ?: false

    /**
     * @suppress
     */
    override fun hashCode(): Int {
        var result = resourceId
        result = 31 * result + (uri?.hashCode() ?: 0)
        return result
    }

    /**
     * Returns if this is a valid file and a valid media container for audio or video.
     *
     * @return true if is a valid media container.
     */
    fun isValidMediaFile(): Boolean =
        validContainer ?: createMediaExtractor().let { extractor ->
            try {
                // createMediaExtractor can return null with validContainer true, meaning a
                // readable container without video. For NONE and EMPTY it returns before setting
                // the flag, so those report false.
                validContainer
            } finally {
                extractor?.release()
            }
        } ?: false

    /**
     * @suppress
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order written here must match the Parcel constructor; the two cached flags are not
        // written.
        dest.writeInt(sourceType.ordinal)
        dest.writeInt(resourceId)
        dest.writeParcelable(UriUtils.toParcelable(uri), flags)

        dest.writeInt(headers.size)
        headers.forEach { (key, value) ->
            dest.writeString(key)
            dest.writeString(value)
        }

        // The holder values are written in the same order, format info then metadata, that the
        // constructor reads them.
        HeaderBinding.writeHolderValue(dest, videoFormatInfo, flags)
        HeaderBinding.writeHolderValue(dest, metadata, flags)
    }

    /**
     * Store information about the video format
     */
    class FormatInfo(
        /**
         * Rotation of video in degrees.
         */
        val rotation: Int,
        /**
         * Width of video in px.
         */
        val width: Int,
        /**
         * Height of video in px.
         */
        val height: Int,
        /**
         * Mime type of the video format.
         */
        val mimeType: String,

        /**
         * Buffer size of input buffer for en/decoder in bytes.
         */
        val bufferSize: Int,

        val trackIndex: Int,
        /**
         * Frames per second.
         */
        val frameRate: Double,

        val keyFrameIntervalInUs: Long,
        val durationInUs: Long,
        val cropTop: Int = 0,
        val cropLeft: Int = 0,
        val cropRight: Int = 0,
        val cropBottom: Int = 0,
        nativeFormat: MediaFormat?
    ) : Parcelable {
        /**
         * This aspect comes from the unrotated size, so a 90° video reports width/height of the
         * stored frame.
         */
        fun getAspect(): Float = size.aspectRatio

        fun getDurationInSec(): Long =
            convert(durationInUs, TimeUnit.MICROSECONDS, TimeUnit.SECONDS)

        fun getDurationInNano(): Long =
            convert(durationInUs, TimeUnit.MICROSECONDS, TimeUnit.NANOSECONDS)

        /**
         * Named arguments are evaluated in the order written here, which matches writeToParcel
         * (duration before key frame interval). nativeFormat is not parcelled, so native is
         * rebuilt from the fields.
         */
        constructor(parcel: Parcel) : this(
            rotation = parcel.readInt(),
            width = parcel.readInt(),
            height = parcel.readInt(),
            mimeType = parcel.readString()!!,
            bufferSize = parcel.readInt(),
            trackIndex = parcel.readInt(),
            frameRate = parcel.readDouble(),
            durationInUs = parcel.readLong(),
            keyFrameIntervalInUs = parcel.readLong(),
            cropTop = parcel.readInt(),
            cropLeft = parcel.readInt(),
            cropRight = parcel.readInt(),
            cropBottom = parcel.readInt(),
            nativeFormat = null,
        )

        /**
         * Size of the video without rotation and crops
         */
        val size: ImageSize = ImageSize(width, height, 0)

        /**
         * Size of the video with rotation applied. You can use [rotatedSize] also without
         * knowing the rotation of the file. It will return the rotated width and height.
         */
        val rotatedSize: ImageSize = if (rotation % 180 == 0) ImageSize(
            width,
            height,
            0
        ) else ImageSize(
            height,
            width,
            0
        )

        /**
         * When rebuilt, max-input-size is bufferSize / 2, undoing the doubling in parseFormatInfo:
         * 32768 → 65536 → 32768. Frame rate, key frame interval and crops are not put back into
         * the rebuilt format.
         */
        val native: MediaFormat = nativeFormat ?: MediaFormat
            .createVideoFormat(mimeType, width, height)
            .apply {
                setLong(MediaFormat.KEY_DURATION, durationInUs)
                MediaFormatUtils.setInt(this, KEY_ROTATION, rotation)
                MediaFormatUtils.setInt(this, MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize / 2)
            }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(rotation)
            dest.writeInt(width)
            dest.writeInt(height)
            dest.writeString(mimeType)
            dest.writeInt(bufferSize)
            dest.writeInt(trackIndex)
            dest.writeDouble(frameRate)
            dest.writeLong(durationInUs)
            dest.writeLong(keyFrameIntervalInUs)
            dest.writeInt(cropTop)
            dest.writeInt(cropLeft)
            dest.writeInt(cropRight)
            dest.writeInt(cropBottom)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FormatInfo> {
                override fun createFromParcel(source: Parcel): FormatInfo = FormatInfo(source)
                override fun newArray(size: Int): Array<FormatInfo?> =
                    arrayOfNulls(size)
            }
        }
    }

    /**
     * The title is never null, and the parcel constructor requires it; artist may be null.
     */
    class Metadata constructor(
        val artist: String?,
        val bitrate: Int,
        val title: String
    ) : Parcelable {
        /**
         * @suppress
         */
        override fun describeContents(): Int = 0

        /**
         * @suppress
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(artist)
            dest.writeInt(bitrate)
            dest.writeString(title)
        }

        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()!!
        )

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Metadata> {
                override fun createFromParcel(source: Parcel): Metadata = Metadata(source)
                override fun newArray(size: Int): Array<Metadata?> =
                    arrayOfNulls(size)
            }
        }
    }

    /**
     * @suppress
     */
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoSource> {
            override fun createFromParcel(source: Parcel): VideoSource = VideoSource(source)
            override fun newArray(size: Int): Array<VideoSource?> =
                arrayOfNulls(size)
        }

        /**
         * createComposition rounds this default to 60 frames per second.
         */
        const val DEFAULT_FPS: Double = 60.0

        /**
         * The same key is read by parseFormatInfo and written by createComposition and
         * FormatInfo.native.
         */
        private const val KEY_ROTATION = "rotation-degrees"

        /**
         * The resources are fetched from AppContext on each access.
         */
        private val resources: Resources
            get() = AppContext.getAppResource()

        /**
         * A file Uri is typed as a generic URI, so the metadata retriever opens it through its
         * string form.
         */
        @JvmStatic
        fun create(file: File): VideoSource = VideoSource(Uri.fromFile(file))

        @JvmStatic
        fun create(resourceId: Int): VideoSource = VideoSource(resourceId)

        @JvmStatic
        @JvmOverloads
        fun create(uri: Uri, headers: Map<String, String>? = null): VideoSource {
            // The scheme is uppercased, so "vesdk" also matches. A composition URI must carry
            // width, height and fps or a RuntimeException is thrown, and its headers are ignored.
            return when (uri.scheme?.uppercase()) {
                "VESDK" -> createComposition(
                    width = UriUtils.getIntParam(uri, "width") ?: throw RuntimeException(
                        "Empty Source URI has not width parameter"
                    ),
                    height = UriUtils.getIntParam(uri, "height") ?: throw RuntimeException(
                        "Empty Source URI has not height parameter"
                    ),
                    framesPerSecond = UriUtils.getIntParam(uri, "fps") ?: throw RuntimeException(
                        "Empty Source URI has not fps parameter"
                    )
                )
                else -> VideoSource(uri, headers)
            }
        }

        @JvmStatic
        fun createComposition(
            width: Int,
            height: Int,
            framesPerSecond: Int = DEFAULT_FPS.roundToInt()
        ): VideoSource {
            // The format has no duration, so parseFormatInfo records 0 µs, and its buffer size
            // uses the 32 KiB default doubled.
            val format = MediaFormat.createVideoFormat("video/composition", width, height)
            format.setInteger(MediaFormat.KEY_FRAME_RATE, framesPerSecond)
            format.setInteger(KEY_ROTATION, 0)
            return VideoSource(format)
        }

        /**
         * Multiplying nanoseconds by fps gives the frame count scaled by 10^9, which the seconds
         * conversion removes. For example, 1_500_000_000 ns at 30 fps gives 45_000_000_000, which
         * is 45 frames.
         */
        fun durationInNanoToFrame(duration: Long, framesPerSecond: Double): Int {
            return convert(
                (duration * framesPerSecond).roundToLong(),
                TimeUnit.NANOSECONDS,
                TimeUnit.SECONDS
            ).toInt()
        }

        /**
         * This maps the duration to a frame index and back, giving the start time of that frame.
         */
        fun durationSnapToFrame(duration: Long, framesPerSecond: Double): Long {
            return framesDurationInNano(
                durationInNanoToFrame(duration, framesPerSecond), framesPerSecond
            )
        }

        /**
         * The frame index in nanoseconds is divided by fps and rounded: frame 45 at 30 fps is
         * 1_500_000_000 ns, and frame 1 at 29.97 fps is 33_366_700 ns.
         */
        fun framesDurationInNano(frameIndex: Int, framesPerSecond: Double): Long {
            return (convert(frameIndex.toLong(), TimeUnit.SECONDS, TimeUnit.NANOSECONDS) / framesPerSecond)
                .roundToLong()
        }

        /**
         * Missing keys get defaults: size 0, MIME "UNKNOWN", frame rate 30, and duration 0. The
         * buffer size is max-input-size (default 32768) times two. The key frame interval is at
         * least 1 s, converted to µs, so 2 becomes 2_000_000. crop-right and crop-bottom are
         * inclusive edge coordinates turned into margins: width 1920 with crop-right 1911 gives
         * cropRight 8, and the default gives 0.
         */
        fun parseFormatInfo(videoFormat: MediaFormat, trackIndex: Int): FormatInfo {
            videoFormat.let { format ->
                val width = MediaFormatUtils.getInt(format, MediaFormat.KEY_WIDTH, 0)
                val height = MediaFormatUtils.getInt(format, MediaFormat.KEY_HEIGHT, 0)
                return FormatInfo(
                    rotation = MediaFormatUtils.getInt(format, KEY_ROTATION, 0),
                    width = width,
                    height = height,
                    mimeType = format.getString(MediaFormat.KEY_MIME) ?: "UNKNOWN",
                    bufferSize = MediaFormatUtils.getInt(
                        format,
                        MediaFormat.KEY_MAX_INPUT_SIZE,
                        32 * 1024
                    ) * 2,
                    trackIndex = trackIndex,
                    frameRate = MediaFormatUtils.getInt(format, MediaFormat.KEY_FRAME_RATE, 30)
                        .toDouble(),
                    durationInUs = MediaFormatUtils.getLong(format, MediaFormat.KEY_DURATION, 0L),
                    keyFrameIntervalInUs = convert(
                        max(
                            MediaFormatUtils.getLong(
                                format,
                                MediaFormat.KEY_I_FRAME_INTERVAL,
                                1L
                            ), 1L
                        ),
                        TimeUnit.SECONDS,
                        TimeUnit.MICROSECONDS
                    ),
                    cropTop = MediaFormatUtils.getInt(format, "crop-top", 0),
                    cropLeft = MediaFormatUtils.getInt(format, "crop-left", 0),
                    cropRight = width - (1 + MediaFormatUtils.getInt(format, "crop-right", width - 1)),
                    cropBottom = height - (1 + MediaFormatUtils.getInt(format, "crop-bottom", height - 1)),
                    nativeFormat = videoFormat
                )
            }
        }

        /**
         * Like the loop in createMediaExtractor, this takes the first video track, but it does not
         * select it; it returns null when there is none.
         */
        fun readFormatInfoFromHeader(
            extractor: MediaExtractor
        ): FormatInfo? {
            val trackCount = extractor.trackCount
            for (i in 0 until trackCount) {
                val trackFormat = extractor.getTrackFormat(i)
                val mime = trackFormat.getString(MediaFormat.KEY_MIME)
                if (mime != null && mime.startsWith("video/")) {
                    return parseFormatInfo(trackFormat, trackIndex = i)
                }
            }
            return null
        }
    }

    /**
     * @suppress
     */
    enum class SOURCE_TYPE {
        /**
         * Ordinals are parcelled, so the order of these constants must stay fixed.
         */
        RESOURCE,
        EMPTY,
        ASSET,
        URI,
        NONE;
    }
}
