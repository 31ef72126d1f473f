/*
 * Wraps one optional identifier, and compares, hashes and prints instances by that identifier
 * alone.
 */
package ly.img.android.serializer._3._0._0

public class PESDKFileMetaData {
    public var identifier: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PESDKFileMetaData) return false

        if (identifier != other.identifier) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode gives 0 for null, so instances with null identifiers are
        // equal and hash alike.
        return identifier.hashCode()
    }

    override fun toString(): String {
        return "PESDKFileMetaData(" +
                "identifier=$identifier)"
    }

}
