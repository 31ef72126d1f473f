package html.spannable

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.sp
import liststyle.BulletStyle
import liststyle.DefaultStyle
import liststyle.ListStyle
import liststyle.NumberedStyle
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import textblock.TextBlock
import textspan.SpanType
import textspan.TextSpan
import kotlin.jvm.internal.Ref

/**
 * Called once per opened markdown node; the node stays on the nodes stack until CloseTagHandler
 * pops it, so both handlers must see the same list.
 */
@Suppress("detekt:LongParameterList")
internal class OpenTagHandler(
    private val nodes: ArrayList<ASTNode>,
    private val blocks: ArrayList<TextBlock>,
    private val styleRef: Ref.ObjectRef<Any?>,
    private val spanRef: Ref.ObjectRef<TextSpan?>,
    private val text: String,
) : (ASTNode) -> Unit {
    override operator fun invoke(node: ASTNode) {
        nodes += node
        val format = HtmlTextUtils.styleMap[node.type]
        // Headings and lists never create blocks here; they only style the current one, so blocks
        // must already hold at least one entry or last() throws.
        if (HtmlTextUtils.blockTags.contains(node.type)) {
            val block = blocks.last()
            // The list style is chosen only when no list is active, so a nested list keeps the
            // outer list's bullet or numbering style.
            if (styleRef.element is DefaultStyle) {
                styleRef.element =
                    when (node.type) {
                        MarkdownElementTypes.UNORDERED_LIST -> BulletStyle()
                        // Numbering starts from 0 and each item asks next() for its own style.
                        MarkdownElementTypes.ORDERED_LIST -> NumberedStyle(0)
                        else -> DefaultStyle()
                    }
            }
            if (node.type == MarkdownElementTypes.LIST_ITEM) {
                // The cast throws when a list item arrives while the style is still DefaultStyle,
                // that is, outside any list.
                block.listStyle = (styleRef.element as ListStyle).next()
            }
            val span = TextSpan(
                block = block,
            )
            span.spanStyle = format ?: SpanStyle()
            // Only styled block elements get a span of their own
            if (span.spanStyle != SpanStyle()) {
                spanRef.element = span
                block.spans += span
            } else {
                // Clearing the current span makes the first text of an unstyled block start a
                // fresh top-level span.
                spanRef.element = null
            }
        } else if (node.type != MarkdownTokenTypes.EOL) {
            val parent = node.parent
            // The inline link of an image is turned into an image span rather than a link.
            val inImage = parent?.type == MarkdownElementTypes.IMAGE
            val style =
                when (node.type) {
                    GFMTokenTypes.GFM_AUTOLINK -> SpanType.Link(node.getTextInNode(text).toString())
                    MarkdownElementTypes.INLINE_LINK -> {
                        val content = node.findChildOfType(MarkdownElementTypes.LINK_DESTINATION)?.getTextInNode(text)?.toString().orEmpty()
                        // A missing destination gives an empty url instead of null.
                        if (inImage) SpanType.Image(0.sp, 0.sp, content, null) else SpanType.Link(content)
                    }
                    MarkdownElementTypes.CODE_SPAN -> SpanType.Code()
                    else -> SpanType.Unstyled
                }
            // Inline content may arrive before any break, so the first block is created on demand.
            if (blocks.isEmpty()) {
                blocks += TextBlock()
            }
            val block = blocks.last()
            val span = TextSpan(
                block = block,
            )
            span.spanStyle = format ?: SpanStyle()
            span.type = style
            // Read before the reset below, so a dropped span's parent still receives the new span.
            val parentSpan = spanRef.element?.parent
            // A previous span without style or type is dropped when it stayed empty
            if (spanRef.element?.spanStyle == SpanStyle() && spanRef.element?.type is SpanType.Unstyled) {
                if (spanRef.element?.isEmpty() == true) {
                    (parentSpan?.children ?: block.spans).removeLastOrNull()
                }
                spanRef.element = null
            }
            (spanRef.element ?: parentSpan)?.let {
                span.parent = it
                it.children += span
                spanRef.element = span
            } ?: run {
                block.spans += span
                spanRef.element = span
            }

            // Dollar signs outside a math block are kept as text
            if (nodes.getOrNull(nodes.lastIndex - 1)?.type != GFMElementTypes.BLOCK_MATH && node.type == GFMTokenTypes.DOLLAR) {
                span.text =
                    "\$".repeat(
                        node.endOffset - node.startOffset,
                    )
            }
        }
        // Autolinks carry no text node of their own, so their source text is appended as the
        // link's visible text.
        if (node.type == GFMTokenTypes.GFM_AUTOLINK) {
            HtmlTextUtils.appendText(
                blocks = blocks,
                spanRef = spanRef,
                nodes = nodes,
                text = node.getTextInNode(text).toString(),
            )
        }
    }
}
