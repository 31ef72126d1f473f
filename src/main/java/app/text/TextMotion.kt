/*
 * Two-valued motion setting for text, identified by a type code and an animated flag. STATIC uses
 * code 2 and ANIMATED uses code 1.
 */
package app.text

class TextMotion(
    val typeCode: Int,
    val animated: Boolean
) {
    companion object {
        val STATIC = TextMotion(
            typeCode = 2,
            animated = false
        )
        val ANIMATED = TextMotion(
            typeCode = 1,
            animated = true
        )
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is TextMotion -> false
            this.typeCode != other.typeCode -> false
            this.animated != other.animated -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = typeCode.hashCode()
        result = 31 * result + animated.hashCode()
        return result
    }

    /**
     * Matches by value rather than identity, so any instance with code 2 and false prints as
     * Static. Other combinations print Invalid.
     */
    override fun toString() = when {
        this == STATIC -> "TextMotion.Static"
        this == ANIMATED -> "TextMotion.Animated"
        else -> "Invalid"
    }
}
