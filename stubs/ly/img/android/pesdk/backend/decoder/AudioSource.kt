// Stand-in for the editor SDK's AudioSource (absent from the first commit), written from its callers
// (VideoCompositionSettings, AudioTrackAsset, AudioPlayWindowSliderView).
package ly.img.android.pesdk.backend.decoder

import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.utils.AppContext

/**
 * The sound of a media source (a video's audio track or an audio file), read through the
 * [VideoSource] that opens the file: its tags and cover ([fetchMetadata]) and the format of its
 * first audio track ([fetchFormatInfo]).
 */
class AudioSource private constructor(val mediaSource: VideoSource) : Parcelable {

    /** Tags of the source: artist and title (null when untagged) and the embedded cover picture, if any. */
    class Metadata(val artist: String?, val title: String?, val cover: ByteArray?)

    /** Format of the audio track; durations are those the container states. */
    class FormatInfo(val mimeType: String, val sampleRate: Int, val channelCount: Int, val durationInUs: Long) {
        val durationInNano: Long
            get() = durationInUs * 1000L

        val durationInSeconds: Int
            get() = (durationInUs / 1_000_000L).toInt()
    }

    @Volatile
    private var metadata: Metadata? = null

    /** The tags of the source, read once; empty tags when the file can't be read. */
    fun fetchMetadata(): Metadata = metadata ?: try {
        val retriever = mediaSource.createMetadataRetriever()
        try {
            Metadata(
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST),
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE),
                retriever.embeddedPicture
            )
        } finally {
            retriever.release()
        }
    } catch (e: RuntimeException) {
        Metadata(null, null, null)
    }.also { metadata = it }

    /** The format of the first audio track, or null when the source has none or can't be opened. */
    fun fetchFormatInfo(): FormatInfo? {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(AppContext.getContext(), mediaSource.getSourceAsUri(), null)
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                if (!mime.startsWith("audio/")) continue
                return FormatInfo(
                    mime,
                    format.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                    format.getInteger(MediaFormat.KEY_CHANNEL_COUNT),
                    if (format.containsKey(MediaFormat.KEY_DURATION)) format.getLong(MediaFormat.KEY_DURATION) else -1L
                )
            }
            return null
        } catch (e: java.io.IOException) {
            return null
        } finally {
            extractor.release()
        }
    }

    override fun equals(other: Any?): Boolean = other is AudioSource && other.mediaSource == mediaSource

    override fun hashCode(): Int = mediaSource.hashCode()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(mediaSource, flags)
    }

    companion object {
        /** The sound of [videoSource]. */
        @JvmStatic
        fun create(videoSource: VideoSource): AudioSource = AudioSource(videoSource)

        /** The sound of the media file at [uri]. */
        @JvmStatic
        fun create(uri: Uri): AudioSource = AudioSource(VideoSource.create(uri))

        @JvmField
        val CREATOR: Parcelable.Creator<AudioSource> = object : Parcelable.Creator<AudioSource> {
            override fun createFromParcel(source: Parcel): AudioSource =
                AudioSource(source.readParcelable(VideoSource::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<AudioSource?> = arrayOfNulls(size)
        }
    }
}
