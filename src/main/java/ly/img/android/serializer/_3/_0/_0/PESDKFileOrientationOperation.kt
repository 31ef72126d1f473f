/*
 * Represents an operation of type "orientation" whose settings live in a
 * PESDKFileOrientationOptions. Its equals, hashCode and toString compare only type and options.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

public class PESDKFileOrientationOperation : PESDKFileOperation() {

    @Required
    override var type: String = "orientation"

    /**
     * Because this is lateinit, options must be assigned before equals, hashCode or toString, each
     * of which reads it.
     */
    public lateinit var options: PESDKFileOrientationOptions

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PESDKFileOrientationOperation) return false

        if (type != other.type) {
            return false
        }
        if (options != other.options) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + options.hashCode()
        return result
    }

    override fun toString(): String {
        return "PESDKFileOrientationOperation(" +
                "type='$type', " +
                "options=$options)"
    }

}
