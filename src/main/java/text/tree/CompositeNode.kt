/*
 * Inner node spanning from its first child's start to its last child's end, or 0 to 0 with no
 * children; construction makes it the parent of each AbstractNode child.
 */
package text.tree

import text.types.ElementKind

open class CompositeNode(type:ElementKind,
                         private val children:List<ParseNode>
): AbstractNode(type,children.firstOrNull()?.start?:0,children.lastOrNull()?.end?:0) {
    init{
        children.forEach {
            // Only AbstractNode children get a parent here, since that is where the settable field
            // lives.
            if(it is AbstractNode)
                it.parent=this
        }
    }

    final override fun getChildren(): List<ParseNode> {
        return children
    }
}
