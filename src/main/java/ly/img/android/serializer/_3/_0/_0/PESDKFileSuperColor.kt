/*
 * Wraps a required rgba color together with an optional srgba one. Two instances are equal only
 * when both parts match, and the hash combines them in the same order.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.IMGLYJsonColor
import ly.img.android.serializer._3.type.Required

public class PESDKFileSuperColor(@Required public var rgba: IMGLYJsonColor = IMGLYJsonColor()) {

    /**
     * Accepts a plain Int, hands it to IMGLYJsonColor's Int constructor and stores the result as
     * rgba; srgba stays null.
     */
    public constructor(rgba: Int) : this(rgba = IMGLYJsonColor(rgba))

    /**
     * Not a constructor parameter, so it can be set only after creation; while null it adds 0 to
     * the hash.
     */
    public var srgba: IMGLYJsonColor? = null

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != PESDKFileSuperColor::class.java) return false

        other as PESDKFileSuperColor

        if (rgba != other.rgba) return false
        if (srgba != other.srgba) return false

        return true
    }

    public override fun hashCode(): Int {
        var result = rgba.hashCode()
        result = 31 * result + (srgba?.hashCode() ?: 0)
        return result
    }

    public override fun toString(): String {
        return "PESDKFileSuperColor(rgba=$rgba, srgba=$srgba)"
    }
}
