package app.compose.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import theme.ThemedSurface

/**
 * Text written in the server's inline markdown: **bold**, *italic* (or _italic_) and [label](url)
 * links. A tap on a link opens its url (through the platform's uri handler); anything else is
 * shown as written.
 */
@Composable
fun MarkdownText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color,
    textAlign: TextAlign,
    style: TextStyle,
) {
    val linkColor = ThemedSurface.componentTheme.textInteractive
    val annotated = remember(text, linkColor) { parseMarkdown(text, linkColor) }
    Text(text = annotated, modifier = modifier, color = color, textAlign = textAlign, style = style)
}

// Links first, then bold (two markers) before italic (one marker), so "**" is never read as two
// italic markers. An unclosed marker stays as plain text.
private val inlineMarkdown = Regex("""\[([^\]]+)]\(([^)\s]+)\)|\*\*(.+?)\*\*|\*(.+?)\*|_(.+?)_""")

internal fun parseMarkdown(text: String, linkColor: Color): AnnotatedString = buildAnnotatedString {
    var position = 0
    for (match in inlineMarkdown.findAll(text)) {
        append(text.substring(position, match.range.first))
        val (label, url, bold, italicStar, italicUnderscore) = match.destructured
        when {
            label.isNotEmpty() -> {
                val link = LinkAnnotation.Url(
                    url,
                    TextLinkStyles(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline)),
                )
                pushLink(link)
                append(label)
                pop()
            }
            bold.isNotEmpty() -> withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(bold) }
            else -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append(italicStar + italicUnderscore) }
        }
        position = match.range.last + 1
    }
    append(text.substring(position))
}
