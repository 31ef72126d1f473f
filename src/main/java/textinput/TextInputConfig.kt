package textinput

import common.Assertions

/**
 * Every field has a default, so TextInputConfig() gives a single-line, optional, unrestricted text
 * field.
 */
data class TextInputConfig(

    /**
     * Optional label to be displayed above the input view.
     */
    val hint: String? = null,

    /**
     * Hint text which will be displayed beneath the input view.
     */
    val bottomHint: String? = null,

    val inputMode: InputMode = InputMode.SingleLine,

    val options: TextInputOptions = TextInputOptions(),

    val properties: TextInputProperties = TextInputProperties(),

    val codeMapper: Assertions = Assertions(),

    )
