/*
 * Holds one sprite entry whose type string starts as "text", paired with nullable text options.
 * equals, hashCode and toString are built from only type and options.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

public class PESDKFileTextSprite : PESDKFileSprite() {
    @Required
    override var type: String = "text"

    @Required
    private var options: PESDKFileTextSpriteOptions? = null

    public fun getOptions(): PESDKFileTextSpriteOptions? = options

    public fun setOptions(options: PESDKFileTextSpriteOptions?) {
        this.options = options
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != PESDKFileTextSprite::class.java) return false

        other as PESDKFileTextSprite

        if (type != other.type) return false
        if (options != other.options) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Worked example: with options null, the hash is 31 times the type's hash, plus 0.
        result = 31 * result + (options?.hashCode() ?: 0)
        return result
    }

    public override fun toString(): String {
        return "PESDKFileTextSprite(type='$type', options=$options)"
    }
}
