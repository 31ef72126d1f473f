/*
 * Shows a string cut to a line limit, with every http or https URL underlined and tappable, plus a
 * control to expand or collapse it. The remembered isExpanded flag picks the line limit, and each
 * text layout writes whether anything was cut into needsExpansion. That flag, read on the next
 * composition, decides whether "show more" appears. Taps on a URL go to WebBrowser; other taps and
 * the button both toggle isExpanded and call onClick. Size changes are animated by
 * animateContentSize.
 */
package app.compose.components

import us.calrivo.R

import android.annotation.SuppressLint
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import browser.WebBrowser
import theme.ThemedSurface

/**
 * Expandable text with a show more/less button.
 * URLs inside the text are underlined and open when tapped.
 *
 * @param text Full text content to display
 * @param modifier Modifier for styling
 * @param maxLines Maximum lines before truncation (default 2)
 * @param onClick Called when the text is expanded or collapsed
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun ExpandableText(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 2,
    onClick: () -> Unit = {}
) {
    // The labels are resolved from resources on each composition, so they follow the current
    // locale.
    val showMoreText = stringResource(R.string.composables_show_more)
    val showLessText = stringResource(R.string.composables_show_less)

    // Show more/less button: primary text color at half opacity
    val headerLinkColor = ThemedSurface.getPalette().textPrimary.copy(alpha = 0.5f)
    // Color of URLs inside the text
    val headerLinkBody = ThemedSurface.getPalette().link

    // This base style is shared by the body text and the toggle buttons, which only swap in a
    // faded color.
    val style = ThemedSurface.getTypography().bodyRegular.copy(color = ThemedSurface.getPalette().textPrimary)

    var isExpanded by remember { mutableStateOf(false) }
    // Int.MAX_VALUE lifts the limit entirely while expanded, so the text lays out at full height.
    val finalMaxLines = if (isExpanded) Int.MAX_VALUE else maxLines
    // Starts false, so no button shows on the first frame; it only turns true after the first
    // layout reports overflow.
    var needsExpansion by remember { mutableStateOf(false) }
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    // remember has no keys, so the first WebBrowser built from the initial context and uriHandler
    // is kept for as long as this composable stays in the composition.
    val webBrowser = remember { WebBrowser(context, uriHandler) }

    // The spring animates the height change when maxLines jumps between the limit and unlimited.
    BoxWithConstraints(
        modifier = modifier.animateContentSize(spring(dampingRatio = 0.75f, stiffness = 1500f))
    ) {
        // Character ranges (start, end exclusive) of every URL in the text
        val urlRanges = Regex("https?://[^\\s]+").findAll(text)
            .map { it.range.first to it.range.last + 1 }
            .toList()
        val annotatedText = buildAnnotatedString {
            append(text)
            for ((start, end) in urlRanges) {
                addStyle(
                    SpanStyle(color = headerLinkBody, textDecoration = TextDecoration.Underline),
                    start,
                    end
                )
                // The annotation holds the URL string itself, so a tap can be resolved from just
                // the character offset.
                addStringAnnotation("URL_TAG", text.substring(start, end), start, end)
            }
        }

        Column {
            // While expanded, nothing overflows, so needsExpansion resets to false. That is why
            // the tap handler and the "show less" branch also check isExpanded.
            ClickableText(
                text = annotatedText,
                style = style,
                overflow = TextOverflow.Ellipsis,
                maxLines = finalMaxLines,
                onTextLayout = { textLayoutResult ->
                    needsExpansion = textLayoutResult.hasVisualOverflow
                },
                onClick = { offset ->
                    val url = annotatedText.getStringAnnotations("URL_TAG", offset, offset).firstOrNull()
                    if (url != null) {
                        webBrowser.open(url.item)
                    } else if (needsExpansion || isExpanded) {
                        // A tap on plain text toggles the same way the buttons do, but only when
                        // there is something to expand or collapse.
                        isExpanded = !isExpanded
                        onClick()
                    }
                }
            )

            // Show expand button if text is cut off, collapse button while expanded
            if (needsExpansion && !isExpanded) {
                // The text is cut and not yet expanded.
                Text(
                    text = showMoreText,
                    modifier = Modifier
                        .clickable {
                            isExpanded = !isExpanded
                            onClick() // Expand parent bottom sheet
                        },
                    style = style.copy(color = headerLinkColor)
                )
            } else if (isExpanded) {
                // The button is shown while expanded, whether or not the text overflowed.
                Text(
                    text = showLessText,
                    modifier = Modifier
                        .clickable {
                            isExpanded = !isExpanded
                            onClick()
                        },
                    style = style.copy(color = headerLinkColor)
                )
            }
        }
    }
}
