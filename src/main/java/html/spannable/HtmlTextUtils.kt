/*
 * Holds the style tables and the two building steps that the tag and text handlers share. styleMap
 * gives the SpanStyle for emphasis, strikethrough and heading nodes, and blockTags marks the node
 * types that OpenTagHandler treats as blocks. appendBreak opens a TextBlock for a line break and
 * records its index, while appendText adds text to the current span or to a new child of it. Both
 * change only the lists and Ref holders passed in, so callers must pass the same instances as the
 * other handlers.
 */
package html.spannable

import androidx.compose.ui.text.SpanStyle
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import styles.StyleValues
import textblock.TextBlock
import textspan.SpanType
import textspan.TextSpan
import kotlin.jvm.internal.Ref

internal object HtmlTextUtils {
    /**
     * Node types missing from this map get an empty SpanStyle in OpenTagHandler.
     */
    val styleMap =
        mapOf<IElementType, SpanStyle>(
            MarkdownElementTypes.STRONG to StyleValues.bold,
            MarkdownElementTypes.EMPH to StyleValues.italic,
            GFMElementTypes.STRIKETHROUGH to StyleValues.strikethrough,
            MarkdownElementTypes.ATX_1 to StyleValues.heading1,
            MarkdownElementTypes.ATX_2 to StyleValues.heading2,
            MarkdownElementTypes.ATX_3 to StyleValues.heading3,
            MarkdownElementTypes.ATX_4 to StyleValues.heading4,
            MarkdownElementTypes.ATX_5 to StyleValues.heading5,
            MarkdownElementTypes.ATX_6 to StyleValues.heading6,
        )

    /**
     * Headings and list nodes count as blocks; every other node except EOL is treated as an inline
     * span.
     */
    val blockTags =
        setOf<IElementType>(
            MarkdownElementTypes.ATX_1,
            MarkdownElementTypes.ATX_2,
            MarkdownElementTypes.ATX_3,
            MarkdownElementTypes.ATX_4,
            MarkdownElementTypes.ATX_5,
            MarkdownElementTypes.ATX_6,
            MarkdownElementTypes.ORDERED_LIST,
            MarkdownElementTypes.UNORDERED_LIST,
            MarkdownElementTypes.LIST_ITEM,
        )

    fun appendBreak(
        blocks: ArrayList<TextBlock>,
        listRef: Ref.ObjectRef<MutableList<Int?>>,
        spanRef: Ref.ObjectRef<TextSpan?>,
    ) {
        val current = blocks.lastOrNull()
        val previous = blocks.getOrNull(index = blocks.lastIndex - 1)
        val currentIndex = listRef.element.lastOrNull()
        val previousIndex = listRef.element.getOrNull(listRef.element.lastIndex - 1)

        // This is true only when the last two blocks are both empty and neither index was recorded
        // as a break. With blocks [empty, empty] and listRef [0], currentIndex is 0 and
        // previousIndex is null, so the index 1 is only recorded. The next break then sees
        // currentIndex 1 and adds a block.
        val isParagraphEmpty =
            current?.isEmpty(true) == true &&
                previous?.isEmpty(true) == true &&
                (currentIndex != blocks.lastIndex || currentIndex == null) &&
                (previousIndex != blocks.lastIndex - 1 || previousIndex == null)

        // With fewer than two blocks, current or previous is null, so a block is always added.
        if (isParagraphEmpty) {
            // The last two blocks are still empty: only record the break
            listRef.element += blocks.lastIndex
            spanRef.element = null
            return
        }

        blocks += TextBlock()
        listRef.element += blocks.lastIndex
        // A null span makes the next text start a new top-level span in the new block.
        spanRef.element = null
    }

    fun appendText(
        blocks: ArrayList<TextBlock>,
        spanRef: Ref.ObjectRef<TextSpan?>,
        nodes: ArrayList<ASTNode>,
        text: String,
    ) {
        // Empty text creates neither a block nor a span.
        if (text.isEmpty()) return
        if (blocks.isEmpty()) {
            blocks += TextBlock()
        }
        val block = blocks.last()
        // An existing current span is reused. Otherwise a new span is created for the last block,
        // and it is attached below only in that case.
        val span =
            spanRef.element ?: TextSpan(
                block = block,
            )
        val children = span.children

        // Text is concatenated while the span has no children. Once it has children, each run
        // becomes a new child, so the order of the runs is kept.
        if (children.isEmpty()) {
            span.text = span.text + text
        } else {
            val child = TextSpan(
                block = block,
                parent = span,
            )
            child.text = text
            children += child
        }

        if (spanRef.element == null) {
            spanRef.element = span
            block.spans += span
        }

        val style = spanRef.element?.type
        val currentParentType = nodes.lastOrNull()?.type
        if (currentParentType == MarkdownElementTypes.IMAGE && text == "!") {
            // The "!" that opens an image is not shown as text
            spanRef.element?.text = ""
        }
        if (style is SpanType.Image) {
            // Text inside an image becomes its description
            spanRef.element?.type = SpanType.Image(style.width, style.height, style.url, text)
            spanRef.element?.text = ""
        }
    }
}
