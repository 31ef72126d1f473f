/*
 * Represents an overlay sprite whose type is fixed to "overlay" and whose options may be null.
 * Equality and hashing use only type and options.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

public class PESDKFileOverlaySprite : PESDKFileSprite() {
    @Required
    override var type: String = "overlay"
    @Required
    public var options: PESDKFileOverlaySpriteOptions? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PESDKFileOverlaySprite) return false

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
        // Null options hash to 0, and equals treats two null options as equal, so two overlays
        // without options compare equal.
        result = 31 * result + (options?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PESDKFileOverlaySprite(" +
                "type='$type', " +
                "options=$options)"
    }

}
