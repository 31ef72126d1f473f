/*
 * Keeps the sprites of a sprite operation in a private list. The list is exposed as an array copy
 * and can also be grown one sprite at a time.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileSpriteOptions : PESDKFileOperation.Options {
    private val spriteListDummy = ArrayList<PESDKFileSprite>()

    @Required
    var sprites: Array<PESDKFileSprite>
        get() {
            // A new array is built on each read, so editing the returned array does not change the
            // stored list.
            return spriteListDummy.toTypedArray()
        }
        set(value) {
            // Assignment replaces the list rather than appending to it, and the new elements keep
            // their order.
            spriteListDummy.clear()
            value.forEach {
                spriteListDummy.add(it)
            }
        }

    /**
     * A null argument is skipped. Returning this lets calls chain, as in
     * addSprite(a).addSprite(b).
     */
    fun addSprite(sprites: PESDKFileSprite?): PESDKFileSpriteOptions {
        sprites?.let {
            spriteListDummy.add(sprites)
        }
        return this
    }


    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PESDKFileSpriteOptions

        if (!sprites.contentEquals(other.sprites)) return false

        return true
    }

    override fun hashCode(): kotlin.Int {
        // List hashing depends on the elements and their order, like contentEquals above, so equal
        // instances get equal hashes.
        return spriteListDummy.hashCode()
    }

    override fun toString(): String {
        return "PESDKFileSpriteOptions(sprites=${sprites.contentToString()})"
    }

}
