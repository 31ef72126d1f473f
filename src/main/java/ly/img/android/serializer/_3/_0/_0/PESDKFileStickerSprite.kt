/*
 * Holds one sprite entry whose type string starts as "sticker", paired with nullable sticker
 * options. Equality and hashing use only these two values.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

public class PESDKFileStickerSprite : PESDKFileSprite() {
    @Required
    override var type: String = "sticker"
    private var options: PESDKFileStickerSpriteOptions? = null
    public fun getOptions(): PESDKFileStickerSpriteOptions? = options
    public fun setOptions(options: PESDKFileStickerSpriteOptions?) {
        this.options = options
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The check is on the exact runtime class, so subclass instances never compare equal.
        if (other?.javaClass != PESDKFileStickerSprite::class.java) return false

        other as PESDKFileStickerSprite

        if (type != other.type) return false
        if (options != other.options) return false

        return true
    }

    public override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (options?.hashCode() ?: 0)
        return result
    }

    public override fun toString(): String {
        return "PESDKFileStickerSprite(type='$type', options=$options)"
    }
}
