package form

import textinput.EmailValidation

/**
 * State of a text field in a form: the text typed so far and how it passed validation.
 */
sealed class InputState {

    abstract val text: String

    /**
     * A single-line field; a new field starts with no validation shown.
     */
    data class EmailFormState(
        override val text: String,
        val validation: EmailValidation = EmailValidation.EmailField(false),
    ) : InputState() {

        /** The same field with new text; the validation shown stays as it was. */
        fun updateText(text: String) = copy(text = text)

        /** The same field with new text and the validation that text got. */
        fun withValidation(validation: EmailValidation, text: String) = copy(text = text, validation = validation)
    }
}
