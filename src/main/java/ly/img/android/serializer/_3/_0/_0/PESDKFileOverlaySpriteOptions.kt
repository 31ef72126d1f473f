/*
 * Holds the options of an overlay sprite: an intensity that starts at 1.0, a blend mode and an
 * identifier. The nested enum maps each blend mode to a lowercase text form and back again.
 * equals, hashCode and toString read every field, so blendMode and identifier must be assigned
 * before any of them runs.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required
import ly.img.android.serializer._3.type.WriteAsString

class PESDKFileOverlaySpriteOptions {
    @Required
    var intensity: Float = 1.0f
    lateinit var blendMode: BlendMode

    lateinit var identifier: String

    @WriteAsString
    enum class BlendMode(private val value: kotlin.String) {
        NORMAL("normal"),
        DARKEN("darken"),
        SCREEN("screen"),
        LIGHTEN("lighten"),
        OVERLAY("overlay"),
        MULTIPLY("multiply"),
        SOFT_LIGHT("soft light"),
        HARD_LIGHT("hard light"),
        COLOR_BURN("color burn");

        override fun toString(): kotlin.String = value

        companion object {
            @JvmStatic
            fun forValue(value: kotlin.String): BlendMode? = values().find { it.toString() == value }
        }
    }

    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PESDKFileOverlaySpriteOptions

        if (intensity != other.intensity) return false
        if (blendMode != other.blendMode) return false
        if (identifier != other.identifier) return false

        return true
    }

    override fun hashCode(): kotlin.Int {
        var result = intensity.hashCode()
        result = 31 * result + blendMode.hashCode()
        result = 31 * result + identifier.hashCode()
        return result
    }

    override fun toString(): kotlin.String {
        return "PESDKFileOverlaySpriteOptions(intensity=$intensity, blendMode=$blendMode, identifier='$identifier')"
    }
}
