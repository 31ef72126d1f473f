/*
 * Builds click callbacks for the users screen: an analytics block for unsubscribe taps and a
 * text-offset handler that runs link actions.
 */
package app.users

import analytics.events.EventBuilder
import androidx.compose.ui.text.AnnotatedString
import app.instructions.InstructionUiModel

/**
 * The returned block runs inside an EventBuilder and records a Tap under the screen name and
 * Unsubscribe, plus the user id.
 */
internal fun unsubscribeTapEvent(
    screenName: String,
    userId: String,
): EventBuilder.() -> Unit = {
    tokens.nested(screenName).nested("Unsubscribe").tokenFor("Tap")
    putString("user_id", userId)
}

// invokes the link part whose tag matches the annotation under the clicked offset
internal fun descriptionLinkClickHandler(
    annotatedText: AnnotatedString,
    description: InstructionUiModel.Description,
): (Int) -> Unit = { offset ->
    val annotations = annotatedText.getStringAnnotations(offset, offset)
    if (annotations.isNotEmpty()) {
        // Only the first annotation found at the offset is used.
        val tag = annotations[0].tag
        for (part in (description as InstructionUiModel.Description.PartsDescription).textParts) {
            if (part is InstructionUiModel.Part.LinkPart) {
                // Every link part with an equal tag runs, so repeated tags trigger several
                // actions.
                if (part.tag == tag) {
                    part.action()
                }
            }
        }
    }
}
