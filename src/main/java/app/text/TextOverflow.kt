package app.text

/**
 * Every TextOverflow is equal to every other, and all share one hash.
 */
class TextOverflow() {
    // The given value is not kept; every instance stands for the ellipsis value 2.
    constructor(value: Int) : this()

    override fun equals(other: Any?) = other is TextOverflow

    override fun hashCode() = 2.hashCode()

    override fun toString() = toName(2)

    companion object {
        @JvmStatic
        fun isEqual(first: Int, second: Int) = first == second

        @JvmStatic
        fun toName(value: Int) =
            when {
                isEqual(value, 1) -> "Clip"
                isEqual(value, 2) -> "Ellipsis"
                isEqual(value, 3) -> "Visible"
                else -> "Invalid"
            }
    }
}
