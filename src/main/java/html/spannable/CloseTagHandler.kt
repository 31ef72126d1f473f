/*
 * Ends a Markdown AST node while text blocks and spans are being built. It pops the shared node
 * stack and removes the current span if it stayed empty. A textless span with a single child
 * absorbs that child. On EOL it may open a new block, and closing a list resets the list style.
 * Last, it moves the current span up to its parent.
 */
package html.spannable

import liststyle.DefaultStyle
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import textblock.TextBlock
import textspan.TextSpan
import kotlin.jvm.internal.Ref

internal class CloseTagHandler(
    private val openNodes: ArrayList<ASTNode>,
    private val spanRef: Ref.ObjectRef<TextSpan?>,
    private val blocks: ArrayList<TextBlock>,
    private val listRef: Ref.ObjectRef<MutableList<Int?>>,
    private val styleRef: Ref.ObjectRef<Any?>,
) : (ASTNode) -> Unit {
    override operator fun invoke(node: ASTNode) {
        // The stack must hold the node pushed when this node opened, or removeLast throws.
        openNodes.removeLast()
        val current = spanRef.element
        // An empty span is taken out of its parent's children, or out of its block's spans when it
        // has no parent. spanRef still holds it until the end of this call.
        if (current?.isEmpty() == true) {
            current.parent?.let {
                it.children -= current
            } ?: run {
                current.block?.spans?.remove(current)
            }
        }
        // A span without text and a single child takes over that child
        spanRef.element?.run {
            if (text.isEmpty() && children.size == 1) {
                children.firstOrNull()?.let {
                    text = it.text
                    // The child's style is merged over the parent's, or used alone when the parent
                    // has none.
                    spanStyle = spanStyle?.merge(it.spanStyle) ?: it.spanStyle
                    type = it.type
                    children.clear()
                    children += it.children
                }
            }
        }
        // A block is added when either of the last two blocks has content, or when a recorded
        // break index points at one of them. For example, with 3 blocks and listRef ending in 2, a
        // fourth block is added even if all are empty.
        if (node.type == MarkdownTokenTypes.EOL) {
            val lastBlock = blocks.lastOrNull()
            val previousBlock = blocks.getOrNull(blocks.lastIndex - 1)
            val lastBlockIndex = listRef.element.lastOrNull()
            val previousBlockIndex = listRef.element.getOrNull(listRef.element.lastIndex - 1)
            val hasContent =
                (lastBlock?.isEmpty(true) == false) || (previousBlock?.isEmpty(true) == false)
            val isLastBlockIndexRepeat = (lastBlockIndex != null && lastBlockIndex == blocks.lastIndex)
            val isPreviousBlockIndexRepeat = (previousBlockIndex != null && previousBlockIndex == blocks.lastIndex - 1)
            if (hasContent || isLastBlockIndexRepeat || isPreviousBlockIndexRepeat) {
                blocks += TextBlock()
            }
            // With the span cleared, the parent step below leaves spanRef null as well.
            spanRef.element = null
        }
        if (node.type == MarkdownElementTypes.ORDERED_LIST || node.type == MarkdownElementTypes.UNORDERED_LIST) {
            // After this reset, the next list that opens in OpenTagHandler chooses its own bullet
            // or numbered style.
            styleRef.element = DefaultStyle()
        }
        spanRef.element = spanRef.element?.parent
    }
}
