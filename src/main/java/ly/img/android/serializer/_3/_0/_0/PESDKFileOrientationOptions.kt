/*
 * Holds the rotation and flip flags for an orientation operation, compares them by value, and
 * keeps one shared default instance.
 */
package ly.img.android.serializer._3._0._0

public class PESDKFileOrientationOptions : PESDKFileOperation.Options {
    public var rotation: Int = 0
    public var flipVertically: Boolean = false
    public var flipHorizontally: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PESDKFileOrientationOptions) return false

        if (rotation != other.rotation) {
            return false
        }
        if (flipVertically != other.flipVertically) {
            return false
        }
        if (flipHorizontally != other.flipHorizontally) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Seeds the hash with rotation itself. For example, rotation 90 with both flips false
        // gives (90*31+1237)*31+1237 = 126074, since false hashes to 1237.
        var result = rotation
        result = 31 * result + flipVertically.hashCode()
        result = 31 * result + flipHorizontally.hashCode()
        return result
    }

    override fun toString(): String {
        return "PESDKFileOrientationOptions(" +
                "rotation=$rotation, " +
                "flipVertically=$flipVertically, " +
                "flipHorizontally=$flipHorizontally)"
    }

    companion object {
        /**
         * Created once with rotation 0 and both flips false; every reference shares this single
         * object.
         */
        val defaultInstance = PESDKFileOrientationOptions()
    }
}
