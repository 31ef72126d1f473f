/*
 * Token node with no children; every instance returns the same shared empty list from getChildren.
 */
package text.tree

import text.types.ElementKind

class LeafNode(type: ElementKind,
               start:Int,
               end:Int)  : AbstractNode(type,start,end) {
    override fun getChildren(): List<ParseNode> {
        return EMPTY_CHILDREN
    }

    companion object {
        /**
         * One list is shared by all leaves, so each call avoids a new allocation.
         */
        @JvmField
        val EMPTY_CHILDREN=ArrayList<ParseNode>(0)
    }
}
