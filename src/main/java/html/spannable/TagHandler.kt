/*
 * Handles raw HTML tags during the build. It shares the span reference, block list and break list
 * with the Markdown handlers but keeps its own stack of tag strings. An opening tag is pushed: br
 * calls HtmlTextUtils.appendBreak, and any other tag becomes a current span styled from
 * ElementStyles.byTag, nested in the previous current span. A closing tag pops the stack and,
 * except for br, returns to the parent span.
 */
package html.spannable

import androidx.compose.ui.text.SpanStyle
import markup.ElementStyles
import textblock.TextBlock
import textspan.TextSpan
import kotlin.jvm.internal.Ref

@Suppress("detekt:LongParameterList")
internal class TagHandler(
    private val nodes: ArrayList<String>,
    private val spanRef: Ref.ObjectRef<TextSpan?>,
    private val blocks: ArrayList<TextBlock>,
    private val listRef: Ref.ObjectRef<MutableList<Int?>>,
) : (String) -> Unit {
    override operator fun invoke(tag: String) {
        // Sanitize the tag
        val htmlTag =
            tag
                .removePrefix("</")
                .removePrefix("<")
                .removeSuffix(">")
                .removeSuffix(" ")
                .trim()
                .toString()
                .lowercase()
        // Only the raw tag is checked, so a closing tag must start exactly with "</".
        if (tag.startsWith("</")) {
            // Close tag
            nodes.removeLast()
            // A br open never makes a span current, so closing it leaves the current span
            // unchanged.
            if (htmlTag != "br") {
                spanRef.element = spanRef.element?.parent
            }
        } else {
            // Open tag
            nodes += tag
            val format = ElementStyles.byTag[htmlTag]
            if (htmlTag == "br") {
                HtmlTextUtils.appendBreak(
                    blocks = blocks,
                    listRef = listRef,
                    spanRef = spanRef,
                )
            } else {
                // Spans style text and nest inside another span if necessary
                val block = blocks.last()
                val span =
                    TextSpan(
                        block = block,
                    )
                span.spanStyle = format ?: SpanStyle()
                spanRef.element?.let {
                    span.parent = it
                    it.children += span
                } ?: run {
                    block.spans += span
                }
                spanRef.element = span
            }
        }
    }
}
