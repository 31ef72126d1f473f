/*
 * Renders one instruction description as a row made of a tinted accent dot and the description's
 * text. The variant picks the text: plain text, a string resource formatted with arguments, or a
 * list of parts in which link parts become tappable spans. For parts, an annotated string is built
 * in order, with each link wrapped in an annotation named by its tag. The click handler then finds
 * that tag among the link parts and runs the matching action.
 */
package app.instructions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.ui.compose.FormattedAnnotatedText.formatAnnotatedString
import colors.Palette
import theme.ThemedSurface
import us.calrivo.R

@Composable
fun InstructionDescriptionItem(description: InstructionUiModel.Description) {
    // Top alignment keeps the dot beside the first line when the text wraps.
    Row(modifier = Modifier.padding(ThemedSurface.palette.largeSpacing), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // The dot is decorative, so it has no content description, and the small top padding moves
        // it down toward the text's first line.
        Icon(modifier = Modifier.padding(top = ThemedSurface.palette.smallSpacing, end = ThemedSurface.palette.mediumSpacing), painter = painterResource(R.drawable.accent_dot), contentDescription = null, tint = ThemedSurface.componentTheme.interactivePrimary)
        when (description) {
            is InstructionUiModel.Description.PartsDescription -> {
                // Parts are appended in list order with no separator between them.
                val annotatedString = buildAnnotatedString {
                    // If two link parts share a tag, a click on either runs the earlier part's
                    // action, because the handler takes the first match.
                    for (part in description.textParts) {
                        when (part) {
                            is InstructionUiModel.Part.LinkPart -> {
                                // The tag doubles as the annotation so a click can be traced back to the link
                                pushStringAnnotation(tag = part.tag, annotation = part.tag)
                                withStyle(ThemedSurface.spacing.body.toSpanStyle().copy(color = ThemedSurface.componentTheme.interactivePrimary)) {
                                    append(part.text)
                                }
                                // This pop closes the annotation pushed above, and withStyle has
                                // already closed its own style, so the annotation covers exactly
                                // the link text.
                                pop()
                            }
                            is InstructionUiModel.Part.JustText -> append(part.text)
                        }
                    }
                }
                // A click maps its character offset to the annotations covering it; the first
                // one's tag picks the link part whose action runs, and clicks on plain text, which carry no
                // annotation, do nothing.
                ClickableText(
                    text = annotatedString,
                    style = ThemedSurface.spacing.body.copy(color = Palette.titleText),
                    onClick = { offset ->
                        annotatedString.getStringAnnotations(offset, offset).firstOrNull()?.let { annotation ->
                            description.textParts.filterIsInstance<InstructionUiModel.Part.LinkPart>().first { it.tag == annotation.tag }.action()
                        }
                    },
                )
            }
            is InstructionUiModel.Description.Text -> Text(text = description.text, modifier = Modifier.weight(1f), style = ThemedSurface.spacing.body)
            is InstructionUiModel.Description.FormatDescription -> Text(text = formatAnnotatedString(description.resId, *description.formatArgs), modifier = Modifier.weight(1f), style = ThemedSurface.spacing.body)
        }
    }
}
