package app.selection.model

/**
 * Defines the maximum number of lines.
 */
sealed class MaxLines {
    /** Limited to a single line. */
    object SingleLine : MaxLines()

    /** Limited to [maxLines] lines. */
    data class Multi(val maxLines: Int) : MaxLines()
}
