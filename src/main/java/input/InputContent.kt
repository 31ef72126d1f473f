package input

/**
 * What an input field shows: its [state] and the [text] in it.
 */
sealed class InputContent {

    abstract val state: InputState

    data class Text(override val state: InputState, val text: String) : InputContent()
}
