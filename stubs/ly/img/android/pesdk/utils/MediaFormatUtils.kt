// Stand-in for the editor SDK's media format helpers (imported as media.MediaFormatUtils), not
// served here: reads and writes MediaFormat keys with a fallback, and opens asset descriptors as
// extractor/retriever sources.
package ly.img.android.pesdk.utils

import android.content.res.AssetFileDescriptor
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever

object MediaFormatUtils {
    /** An int key, or [default] when missing; a key stored as long is narrowed. */
    @JvmStatic
    fun getInt(format: MediaFormat, key: String, default: Int): Int =
        if (!format.containsKey(key)) default else try {
            format.getInteger(key)
        } catch (e: ClassCastException) {
            format.getLong(key).toInt()
        }

    /** A long key, or [default] when missing; a key stored as int is widened. */
    @JvmStatic
    fun getLong(format: MediaFormat, key: String, default: Long): Long =
        if (!format.containsKey(key)) default else try {
            format.getLong(key)
        } catch (e: ClassCastException) {
            format.getInteger(key).toLong()
        }

    @JvmStatic
    fun setInt(format: MediaFormat, key: String, value: Int) = format.setInteger(key, value)

    /** The descriptor is closed once the extractor has read its source. */
    @JvmStatic
    fun setExtractorDataSource(extractor: MediaExtractor, afd: AssetFileDescriptor) =
        afd.use { extractor.setDataSource(it.fileDescriptor, it.startOffset, it.length) }

    @JvmStatic
    fun setRetrieverDataSource(retriever: MediaMetadataRetriever, afd: AssetFileDescriptor) =
        afd.use { retriever.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
}
