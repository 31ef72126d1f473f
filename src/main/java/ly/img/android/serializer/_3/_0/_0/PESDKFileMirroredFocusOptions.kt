/*
 * Holds the parameters of a mirrored focus: two vector end points plus blur radius, size and
 * gradient size. Equals, hashCode and toString all cover the five fields in declaration order.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

public class PESDKFileMirroredFocusOptions {

    /**
     * Both vectors are lateinit, and equals, hashCode and toString read them, so start and end
     * must be set before any of those is called.
     */
    public lateinit var start: PESDKFileVector
    public lateinit var end: PESDKFileVector

    /**
     * This is a Float, while size and gradientSize are Double; all three default to 0.01 when not
     * set.
     */
    @Required
    public var blurRadius: Float = 0.01f

    @Required
    public var size: Double = 0.01

    @Required
    public var gradientSize: Double = 0.01

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PESDKFileMirroredFocusOptions) return false

        if (start != other.start) {
            return false
        }
        if (end != other.end) {
            return false
        }
        if (blurRadius != other.blurRadius) {
            return false
        }
        if (size != other.size) {
            return false
        }
        if (gradientSize != other.gradientSize) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in declaration order with multiplier 31, so swapping distinct start and
        // end vectors generally changes the hash.
        var result = start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + blurRadius.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + gradientSize.hashCode()
        return result
    }

    override fun toString(): String {
        return "PESDKFileMirroredFocusOptions(" +
                "start=$start, " +
                "end=$end, " +
                "blurRadius=$blurRadius, " +
                "size=$size, " +
                "gradientSize=$gradientSize)"
    }

}
