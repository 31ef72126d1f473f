/*
 * Sprite operation: an operation whose type starts as "sprite" and whose options begin as an empty
 * PESDKFileSpriteOptions, so sprites can be added without first creating options.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileSpriteOperation : PESDKFileOperation() {
    @Required
    override var type: kotlin.String = "sprite"
    @Required
    var options: PESDKFileSpriteOptions = PESDKFileSpriteOptions()

    /**
     * Only type and options are compared and super.equals is not called, so inherited state plays
     * no part in equality.
     */
    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PESDKFileSpriteOperation

        if (type != other.type) return false
        if (options != other.options) return false

        return true
    }

    override fun hashCode(): kotlin.Int {
        var result = type.hashCode()
        result = 31 * result + options.hashCode()
        return result
    }


    override fun toString(): String {
        return "PESDKFileSpriteOperation(type='$type', options=$options)"
    }


}
