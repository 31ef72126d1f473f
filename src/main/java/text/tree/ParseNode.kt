/*
 * Parse tree node: kind, text range start to end (end exclusive), parent and children.
 */
package text.tree

import text.types.ElementKind

interface ParseNode {
    val parent:ParseNode?
    val type: ElementKind

    val start: Int
    val end: Int

    fun getChildren():List<ParseNode>
}
