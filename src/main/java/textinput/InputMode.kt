package textinput

/**
 * All Multiline bounds are nullable; null leaves that bound unset, and nothing here checks that
 * minLines is at most maxLines.
 */
sealed class InputMode {

    /**
     * Creates a text field that can fill a number of lines.
     *
     * @param maxLines The maximum number of lines.
     *
     * @param minLines The minimum number of lines.
     *
     * @param minHeight The minimum height for the input.
     */
    data class Multiline(
        val maxLines: Int? = null,
        val minLines: Int? = null,
        val minHeight: Int? = null,
    ) : InputMode()

    /**
     * Creates a text field that fits in a single line.
     */
    object SingleLine : InputMode()
}
