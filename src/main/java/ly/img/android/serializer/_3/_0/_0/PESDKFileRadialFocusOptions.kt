/*
 * Radial focus geometry with required values: the start and end vectors must be assigned, while
 * both radii default to 0.01.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileRadialFocusOptions {
    /**
     * Reading start or end before it is assigned throws UninitializedPropertyAccessException, and
     * that includes reads made through equals, hashCode or toString.
     */
    lateinit var start: PESDKFileVector
    lateinit var end: PESDKFileVector
    @Required
    var gradientRadius: Double = 0.01
    @Required
    var blurRadius: Double = 0.01

    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PESDKFileRadialFocusOptions

        if (start != other.start) return false
        if (end != other.end) return false
        if (gradientRadius != other.gradientRadius) return false
        if (blurRadius != other.blurRadius) return false

        return true
    }

    override fun hashCode(): kotlin.Int {
        // No field here can be null, so each field's hash goes straight into the 31 * result chain
        // without a 0 fallback.
        var result = start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + gradientRadius.hashCode()
        result = 31 * result + blurRadius.hashCode()
        return result
    }

    override fun toString(): kotlin.String {
        return "PESDKFileRadialFocusOptions(start=$start, end=$end, gradientRadius=$gradientRadius, blurRadius=$blurRadius)"
    }

}
