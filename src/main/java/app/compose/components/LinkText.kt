package app.compose.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import app.browser.WebBrowser
import richtext.RichText
import richtext.RichTextState
import theme.AppTheme

/**
 * Displays rich text with clickable links.
 *
 * Links are opened through [WebBrowser], which is provided as the local URI handler
 * for the content.
 *
 * @param text Text content, including its links
 * @param modifier Styling modifier for layout/clipping behavior
 * @param color Text color
 * @param textAlign Alignment applied to the whole text, if not null
 * @param style [TextStyle] configuration for the link text
 * @param overflow Text overflow behavior when [maxLines] is exceeded
 * @param maxLines Maximum lines before text wraps/truncates (default: unlimited)
 * @param minLines Minimum lines allocated for the component (default: 1)
 */
@Composable
fun LinkText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color,
    textAlign: TextAlign?,
    style: TextStyle,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1
) {
    // The saver keeps the state across configuration changes, but setText below still reloads the
    // text on every composition.
    val richTextState = rememberSaveable(saver = RichTextState.Saver) { RichTextState() }

    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    // Remembered with no keys, so it keeps the first context and URI handler it was built with.
    val webBrowser = remember { WebBrowser(context, uriHandler) }
    // Links clicked inside the content go through this adapter and WebBrowser instead of the outer
    // handler.
    val myUriHandler = remember { mutableStateOf(UriHandlerAdapter(webBrowser)) }

    // The link styling is applied on every composition before the text is loaded.
    richTextState.config.linkColor = AppTheme.colors.textInteractive
    richTextState.config.linkTextDecoration = TextDecoration.None

    // Stays false when the text can't be loaded into the rich text state
    var parsed = false
    // Order matters: the text must be set first, because the paragraph style applies to the
    // current selection.
    try {
        richTextState.setText(text)
        if (textAlign != null) {
            // Selects the whole text so the alignment covers every paragraph; for 12 characters
            // the range is TextRange(0, 12).
            richTextState.selection = TextRange(0, richTextState.annotatedString.text.length)
            richTextState.addParagraphStyle(ParagraphStyle(textAlign = textAlign))
        }
        // Reached only when neither loading nor styling threw.
        parsed = true
    } catch (e: ExceptionInInitializerError) {
    } catch (e: NullPointerException) {
    }

    // Both branches get the adapter, so link handling is the same whether or not parsing worked.
    CompositionLocalProvider(LocalUriHandler provides myUriHandler.value) {
        if (parsed) {
            RichText(
                state = richTextState,
                modifier = modifier,
                color = color,
                style = style,
                overflow = overflow,
                maxLines = maxLines,
                minLines = minLines
            )
        } else {
            // Fallback shows the raw string as it was passed in, and textAlign is not applied.
            Text(
                text = text,
                modifier = modifier,
                color = color,
                style = style,
                overflow = overflow,
                maxLines = maxLines,
                minLines = minLines
            )
        }
    }
}
