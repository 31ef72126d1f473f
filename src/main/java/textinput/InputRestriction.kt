package textinput

import android.text.InputFilter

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

        /** Filters that drop every typed character other than letters and spaces. */
        val inputFilters: Array<InputFilter>
            get() = arrayOf(keepOnly { it.isLetter() || it.isWhitespace() })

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

        /** A filter that drops typed letters, keeping digits, punctuation and spaces. */
        fun toInputFilter(): InputFilter = keepOnly { !it.isLetter() }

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

/** An InputFilter that keeps only the typed characters matching [accept]. */
private fun keepOnly(accept: (Char) -> Boolean): InputFilter =
    InputFilter { source, start, end, _, _, _ ->
        val typed = source.subSequence(start, end)
        val kept = typed.filter(accept)
        // null keeps the typed text unchanged.
        if (kept.length == typed.length) null else kept
    }
