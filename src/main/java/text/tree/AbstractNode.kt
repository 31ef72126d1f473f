/*
 * Base node with a kind and a start–end range fixed at construction; the parent is filled in
 * later.
 */
package text.tree

import text.types.ElementKind

abstract class AbstractNode(final override val type: ElementKind,
                                     final override val start: Int,
                                     final override val end: Int
)  : ParseNode {
    /**
     * Null until a CompositeNode takes this node as a child, and stays null for a root.
     */
    final override var parent:CompositeNode?=null
}
