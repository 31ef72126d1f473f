/*
 * Reads a video's duration from its metadata, either as milliseconds or as fractional seconds. The
 * Long reader returns -1 on failure, and the Float reader turns that into an exception.
 */
package app.media

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import app.logging.Logger2
import us.calrivo.entity.exceptions.CommonException

class VideoDurationReader(
    private val context: Context,
    private val errorLog: Logger2
) : PathValueProvider {

    override fun getFloatValue(videoPath: String): Float {
        val value = getLongValue(videoPath)
        if (value == -1L) {
            throw CommonException.SomethingWentWrongException()
        }
        // Example: 2500 ms gives 2 whole seconds plus 500/1000 = 0.5, so 2.5 seconds.
        val wholeSeconds = value / 1000
        val remainder = value % 1000 / 1000f
        return wholeSeconds + remainder
    }

    override fun getLongValue(videoPath: String): Long {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, Uri.parse(videoPath))
            val time = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION
            )
            return time?.toLong() ?: -1L
        } catch (e: RuntimeException) {
            errorLog.log(e)
        } finally {
            // Release errors are swallowed so they cannot replace the value being returned.
            runCatching { retriever.release() }
        }
        return -1L
    }

}
