/*
 * Holds file header metadata: a version string, a creation date and a platform, with value-based
 * equals, hashCode and toString over all three. The nested platform enum gives each constant a
 * wire string and maps strings back to constants, falling back to UNKNOWN.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.IMGLYJsonDate
import ly.img.android.serializer._3.type.Required
import ly.img.android.serializer._3.type.WriteAsString

public class PESDKFileMeta {
    /**
     * Because this is lateinit, version must be assigned before equals, hashCode or toString runs,
     * since each of them reads it and an unset lateinit throws.
     */
    public lateinit var version: String
    @Required
    public var createdAt: IMGLYJsonDate? = null
    @Required
    public var platform: Platform = Platform.ANDROID

    @WriteAsString
    public enum class Platform(private val value: String) {
        HTML_5("html5"),
        IOS("ios"),
        ANDROID("android"),
        UNKNOWN("UNKNOWN");

        /**
         * Returns the wire string, so ANDROID prints as "android" and IOS as "ios".
         */
        override fun toString(): String = value
        companion object {
            @JvmStatic
            fun forValue(value: String): Platform {
                // The match is exact and case-sensitive: "ios" gives IOS, but "iOS" or any unknown
                // text gives UNKNOWN rather than failing.
                return values().firstOrNull { it.value == value } ?: UNKNOWN
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PESDKFileMeta) return false

        if (platform != other.platform) {
            return false
        }
        if (version != other.version) {
            return false
        }
        if (createdAt != other.createdAt) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = platform.hashCode()
        result = 31 * result + version.hashCode()
        // A null createdAt contributes 0, which keeps the hash consistent with equals, since
        // equals treats two null dates as equal.
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PESDKFileMeta(" +
                "platform=$platform, " +
                "version='$version', " +
                "createdAt=$createdAt)"
    }
}
