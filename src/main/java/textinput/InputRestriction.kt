package textinput

/**
 * The view can be configured with the following restrictions.
 */
sealed class InputRestriction {

    /**
     * Limits input view to letters only.
     */
    class Letters : InputRestriction() {
        /**
         * Equality depends only on the type, so a Set keeps at most one Letters.
         */
        override fun equals(other: Any?): Boolean = other is Letters

        /**
         * Constant hash, consistent with the type-only equality.
         */
        override fun hashCode(): Int = 0
    }

    /**
     * Limits input view to symbols only.
     */
    class Symbols : InputRestriction() {
        /**
         * Same rule as Letters: one Symbols per Set.
         */
        override fun equals(other: Any?): Boolean = other is Symbols

        override fun hashCode(): Int = 0
    }

    /**
     * Restricts the input view to having a max input length.
     *
     * @property maxLength the maximum number of characters.
     */
    class MaxLength(
        val maxLength: Int,
    ) : InputRestriction() {
        // Equality ignores maxLength.
        override fun equals(other: Any?): Boolean = other is MaxLength

        /**
         * Because MaxLength(5) equals MaxLength(10), a Set keeps whichever was added first and
         * drops the other.
         */
        override fun hashCode(): Int = 0
    }
}
