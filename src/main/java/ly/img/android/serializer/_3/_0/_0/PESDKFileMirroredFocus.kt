/*
 * Represents a focus setting of type "mirrored" that adds an options object to the base focus
 * class. Its equals and hashCode first defer to the base class and then check type and options.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

public class PESDKFileMirroredFocus : PESDKFileFocusOptions() {

    @Required
    override var type: String = "mirrored"

    /**
     * Because this is lateinit, it must be assigned before equals, hashCode or toString, all of
     * which read it.
     */
    public lateinit var options: PESDKFileMirroredFocusOptions

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PESDKFileMirroredFocus) return false
        if (!super.equals(other)) return false

        if (type != other.type) {
            return false
        }
        if (options != other.options) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Starts from the base-class hash so that hashing stays consistent with equals, which also
        // requires super.equals.
        var result = super.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + options.hashCode()
        return result
    }

    override fun toString(): String {
        return "PESDKFileMirroredFocus(" +
                "type='$type', " +
                "options=$options)"
    }

}
