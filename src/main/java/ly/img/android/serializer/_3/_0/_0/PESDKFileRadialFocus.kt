/*
 * Radial focus setting: a focus subclass whose type string starts as "radial" and whose options
 * hold the radial geometry.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileRadialFocus : PESDKFileFocusOptions() {
    @Required
    override var type: String = "radial"
    lateinit var options: PESDKFileRadialFocusOptions

    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // Base-class equality is checked too, and hashCode starts from super.hashCode, so both
        // stay tied to the inherited state. toString prints only the two fields declared here.
        if (!super.equals(other)) return false

        other as PESDKFileRadialFocus

        if (type != other.type) return false
        if (options != other.options) return false

        return true
    }

    override fun hashCode(): kotlin.Int {
        var result = super.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + options.hashCode()
        return result
    }

    override fun toString(): kotlin.String {
        return "PESDKFileRadialFocus(type='$type', options=$options)"
    }


}
