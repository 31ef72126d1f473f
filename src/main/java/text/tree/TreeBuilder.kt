/*
 * Turns token ranges over one source text into parse nodes. createNode chooses the node class from
 * the kind, and splitLeaves produces leaves, breaking TEXT ranges at each line break. Both index
 * into the text given to the constructor, so ranges must lie within it. The cancellation token is
 * fixed to CancellationToken.NONE.
 */
package text.tree

import cancellation.CancellationToken
import text.types.ElementKind
import text.types.HtmlTags
import text.types.LexicTokenTypes
import tree.PlainNode
import tree.TreeNode

open class TreeBuilder(val text:String) {
    val cancellationToken:CancellationToken=CancellationToken.NONE

    fun createNode(kind: ElementKind, children: ArrayList<ParseNode>):CompositeNode {
        // BLOCK and ROOT become TreeNode, PLAIN becomes PlainNode, and any other kind a plain
        // CompositeNode.
        return if(kind== HtmlTags.BLOCK||kind== HtmlTags.ROOT)
            TreeNode(kind,children)
        else if(kind== HtmlTags.PLAIN)
                PlainNode(HtmlTags.PLAIN, children)
        else CompositeNode(kind, children)
    }

    // Text tokens are split at line breaks into separate text and newline leaves.
    open fun splitLeaves(type: ElementKind, start:Int, end:Int):List<ParseNode>{
        if (type==LexicTokenTypes.TEXT) {
            val result = ArrayList<ParseNode>()
            var pos = start
            while (pos < end) {
                // Searches only up to end - 1, so a newline past the token is never taken.
                val newLinePos = (pos..end - 1).firstOrNull { text[it] == '\n' } ?: -1
                if (newLinePos == -1)
                    break
                // A newline right at pos yields no empty TEXT leaf; e.g. "ab\n\ncd" over 0..6
                // gives TEXT 0–2, NEWLINE 2–3, NEWLINE 3–4, TEXT 4–6.
                if (newLinePos > pos)
                    result.add(LeafNode(LexicTokenTypes.TEXT, pos, newLinePos))
                pos = newLinePos + 1
                result.add(LeafNode(LexicTokenTypes.NEWLINE, newLinePos, pos))
            }
            // Adds the tail after the last newline; a range ending in '\n' leaves pos equal to
            // end, so no empty leaf follows.
            if (end > pos)
                result.add(LeafNode(LexicTokenTypes.TEXT, pos, end))
            return result
        }
        return listOf(LeafNode(type, start, end))
    }
}
