package input

/** Line layout of a form field: Default is one line, Configured(lines) shows up to that many lines. */
sealed class FieldInputType {
    abstract val maxLines: Int

    object Default : FieldInputType() {
        override val maxLines: Int = 1
    }

    data class Configured(override val maxLines: Int) : FieldInputType()
}
