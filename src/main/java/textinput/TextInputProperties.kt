package textinput

/**
 * An empty restriction set by default means any characters and any length.
 */
data class TextInputProperties(

    val keyboard: Keyboard = Keyboard.Text,

    /**
     * Flag used to force capitalization of every letter.
     */
    val allCaps: Boolean = false,

    val inputRestriction: Set<InputRestriction> = emptySet(),
)
