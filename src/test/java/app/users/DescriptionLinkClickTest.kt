/*
 * Checks descriptionLinkClickHandler, which takes an AnnotatedString and a PartsDescription and
 * returns a function of a character offset. For the link whose tag annotates that offset, the
 * function runs the link's action.
 */
package app.users

import androidx.compose.ui.text.buildAnnotatedString
import app.instructions.InstructionUiModel
import org.junit.Assert.assertEquals
import org.junit.Test

/** A tap on an instruction description runs the action of the link whose tag is under the tapped offset. */
class DescriptionLinkClickTest {

    @Test
    fun tapOnTaggedTextRunsOnlyTheMatchingLink() {
        val opened = mutableListOf<String>()
        val text = buildAnnotatedString {
            append("Read the ")
            // "Read the " has 9 characters, so the "rules" annotation covers offsets 9 to 13.
            pushStringAnnotation(tag = "rules", annotation = "rules")
            append("rules")
            pop()
            append(" first")
        }
        val description = InstructionUiModel.Description.PartsDescription(
            listOf(
                InstructionUiModel.Part.JustText("Read the "),
                InstructionUiModel.Part.LinkPart("rules", "rules") { opened += "rules" },
                InstructionUiModel.Part.LinkPart("faq", "faq") { opened += "faq" },
            )
        )
        val onClick = descriptionLinkClickHandler(text, description)

        // Offset 2 falls in plain text, so no action runs.
        onClick(2)
        assertEquals(emptyList<String>(), opened)

        // Offset 11 is inside "rules". The faq link has no annotation in the text, so it never
        // runs.
        onClick(11)
        assertEquals(listOf("rules"), opened)
    }
}
