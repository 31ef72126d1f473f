/*
 * Reports whether the device has any decoder whose supported types start with video/hevc. It logs
 * the names of all such decoders, even when there are none.
 */
package video.cache

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import analytics2.ConditionCheck
import app.logging.Logger2

class HevcSupportChecker(
    val errorLog: Logger2,
) : ConditionCheck {
    override fun check(): Boolean {
        val mediaCodecList = MediaCodecList(MediaCodecList.ALL_CODECS)
        val decoders = mediaCodecList.codecInfos
            .filterNot { it.isEncoder }
            .filter { it.supportedTypes.any { type -> type.startsWith("video/hevc") } }
        val decoderNames = decoders
            .map { it.name }
        errorLog.log("Found HEVC decoders: $decoderNames")
        return decoders.isNotEmpty()
    }
}
