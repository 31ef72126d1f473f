/*
 * Holds an instruction's title, optional subtitle and ordered descriptions, each being literal
 * text, a string resource with format arguments, or parts mixing text with tagged links.
 */
package app.instructions

import androidx.annotation.StringRes

data class InstructionUiModel(
    val title: Int,
    val subtitle: Int?,
    val descriptions: List<Description>,
) {

    sealed class Part {
        data class JustText(val text: String) : Part()

        /**
         * A plain class, so equality is by instance and the action is never compared.
         */
        class LinkPart(val tag: String, val text: String, val action: () -> Unit) : Part()

    }

    sealed class Description {
        data class Text(val text: String) : Description()

        class FormatDescription(@StringRes val resId: Int, vararg val formatArgs: Any) :
            Description()

        class PartsDescription(val textParts: List<Part>) : Description()

    }
}
