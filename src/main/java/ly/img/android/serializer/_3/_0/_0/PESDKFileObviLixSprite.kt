/*
 * Holds one sprite entry whose type string starts as "obvilix" and whose settings sit in a
 * nullable options object. Equality, hashing and the string form all use that type and options
 * pair, so two entries match only when both values are equal.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * Sprite entry tagged "obvilix"; options is marked required even though the field itself starts
 * out null.
 */
public class PESDKFileObviLixSprite : PESDKFileSprite() {
    /**
     * type is a var, so it can be reassigned away from "obvilix"; equals and hashCode use whatever
     * value it holds at the time.
     */
    @Required
    override var type: String = "obvilix"
    @Required
    private var options: PESDKFileObviLixSpriteOptions? = null
    public fun getOptions(): PESDKFileObviLixSpriteOptions? = options
    public fun setOptions(options: PESDKFileObviLixSpriteOptions?) {
        this.options = options
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != PESDKFileObviLixSprite::class.java) return false

        other as PESDKFileObviLixSprite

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
        return "PESDKFileObviLixSprite(type='$type', options=$options)"
    }
}
