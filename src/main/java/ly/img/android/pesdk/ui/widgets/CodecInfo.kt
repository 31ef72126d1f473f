package ly.img.android.pesdk.ui.widgets

import androidx.media3.common.util.ParsableByteArray
import java.io.Serializable

/**
 * Holds either a callback function or a Dolby Vision codec string.
 */
class CodecInfo {
    val value: Serializable

    /**
     * The function must also be Serializable, or this cast throws.
     */
    constructor(function: Function1<*, *>) {
        value = function as Serializable
    }

    constructor(value: String) {
        this.value = value
    }

    companion object {
        /**
         * Extracts the Dolby Vision profile and level from the DV configuration section.
         *
         * @param configData Configuration data. The first two bytes are skipped, the following
         * two bytes hold the profile (upper 7 bits of the first byte) and the level
         * (lowest bit of the first byte and upper 5 bits of the second byte).
         *
         * @return [CodecInfo] with the decoded DV codec string if the profile is supported, or `null` otherwise.
         */
        @JvmStatic
        fun parse(configData: ParsableByteArray): CodecInfo? {
            // Skips the two leading bytes; the two that follow carry the profile and level.
            configData.skipBytes(2)
            val byte0 = configData.readUnsignedByte()
            val byte1 = configData.readUnsignedByte()

            val profile = byte0 shr 1
            // Example: byte0 = 0x10 and byte1 = 0x30 give profile 8 and level 6, so the result is
            // "hev1.08.06".
            val level = byte1 shr 3 and 0B11111 or ((byte0 and 1) shl 5)

            val codecPrefix = when (profile) {
                4, 5, 7 -> "dvhe"
                8 -> "hev1"
                9 -> "avc3"
                else -> return null
            }
            // Levels below 10 are zero-padded to two digits, e.g. ".06"; levels 10 and up are
            // written as they are, e.g. ".12".
            return CodecInfo(codecPrefix + ".0" + profile + (if (level >= 10) "." else ".0") + level)
        }
    }

}
