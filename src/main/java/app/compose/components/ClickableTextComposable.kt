/*
 * Renders text whose android.text.Annotation spans become clickable links. The whole string takes
 * the given color. Each annotated range gets linkStyle's color and an underline, and is tagged
 * with the span's value. A tap on a tagged range passes that value to action.
 */
package app.compose.components

import android.text.Annotation
import android.text.SpannableString
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.text.getSpans
import theme.ThemedSurface

@Composable
fun ClickableText(
    modifier: Modifier = Modifier,
    text: CharSequence,
    color: Color = ThemedSurface.componentTheme.textInteractive,
    textStyle: TextStyle,
    linkStyle: LinkStyle,
    action: (String) -> Unit,
) {
    val annotatedString = buildAnnotatedString {
        // An AnnotatedString keeps its own styles; any other CharSequence is appended as plain
        // text, so its spans only mark the link ranges found below.
        if (text is AnnotatedString) append(text)
        else append(text.toString())
        // Link styles added later cover the same ranges, so inside a link their color wins over
        // this base color.
        addStyle(SpanStyle(color), 0, text.length)
        // Each android.text.Annotation span becomes a styled, clickable link
        val spannableString = SpannableString(text)
        spannableString.getSpans<Annotation>(
            0,
            text.length
        ).forEach { span ->
            val start = spannableString.getSpanStart(span)
            val end = spannableString.getSpanEnd(span)

            addStyle(
                textStyle.toSpanStyle().copy(
                    color = linkStyle.color,
                    textDecoration = TextDecoration.Underline
                ),
                start,
                end
            )
            addStringAnnotation(
                tag = "",
                annotation = span.value,
                start = start,
                end = end
            )
        }
    }
    // A tap outside every tagged range finds no annotation and does nothing; where ranges overlap,
    // the first annotation returned is used.
    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = textStyle,
        onClick = { offset ->
            annotatedString.getStringAnnotations(offset, offset).firstOrNull()?.let {
                action.invoke(it.item)
            }
        }
    )
}
