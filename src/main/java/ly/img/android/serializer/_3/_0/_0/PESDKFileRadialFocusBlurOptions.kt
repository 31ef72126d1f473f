/*
 * Radial blur parameters in which every field is optional and starts as null, so an instance can
 * describe only part of the settings.
 */
package ly.img.android.serializer._3._0._0

class PESDKFileRadialFocusBlurOptions {
    var start: PESDKFileVector? = null
    var end: PESDKFileVector? = null
    var gradientRadius: Double? = null
    var blurRadius: Double? = null

    /**
     * Fields are compared in pairs, so a null on one side and a value on the other makes the two
     * instances unequal.
     */
    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PESDKFileRadialFocusBlurOptions

        if (start != other.start) return false
        if (end != other.end) return false
        if (gradientRadius != other.gradientRadius) return false
        if (blurRadius != other.blurRadius) return false

        return true
    }

    override fun hashCode(): kotlin.Int {
        // A null field counts as 0. With all four fields null, the hash stays 0 through each 31 *
        // result step.
        var result = start?.hashCode() ?: 0
        result = 31 * result + (end?.hashCode() ?: 0)
        result = 31 * result + (gradientRadius?.hashCode() ?: 0)
        result = 31 * result + (blurRadius?.hashCode() ?: 0)
        return result
    }

    override fun toString(): kotlin.String {
        return "PESDKFileRadialFocusBlurOptions(start=$start, end=$end, gradientRadius=$gradientRadius, blurRadius=$blurRadius)"
    }

}
