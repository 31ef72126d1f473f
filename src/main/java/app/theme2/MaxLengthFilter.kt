package app.theme2

import content.state.InputValidator

/** Rejects input longer than maxLength characters, so the field keeps its previous text. */
class MaxLengthFilter(private val maxLength: Int) : InputValidator {
    override fun transform(input: String): String? = input.takeIf { it.length <= maxLength }
}
