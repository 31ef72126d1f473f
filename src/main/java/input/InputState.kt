package input

/**
 * How an input field is drawn; [isFocused] picks the focused look (background and indicator).
 */
sealed class InputState {

    abstract val isFocused: Boolean

    /** The normal field, without error or disabled look. */
    data class Default(override val isFocused: Boolean) : InputState()
}
