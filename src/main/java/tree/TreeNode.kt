/*
 * Defines a parse node with a lateinit cachedValue and a Validator that scans a node's children
 * for runs of text nodes between content nodes.
 */
package tree

import parser.types.ElementKind
import parser.types.HtmlTag
import parser.ast.AbstractParseNode
import parser.ast.ParseNode
import kotlin.LazyThreadSafetyMode

class TreeNode(type: HtmlTag, children: ArrayList<ParseNode>) : AbstractParseNode(type, children) {

    lateinit var cachedValue: Any

    init {
        lazy(LazyThreadSafetyMode.NONE) {
            Validator.hasRepeatedGroup(this)
        }
    }

    object Validator {
        // True when, after the first content node, more than one text node separates two content nodes.
        fun hasRepeatedGroup(htmlNodeTmp: ParseNode): Boolean {
            var hasRepeatedGroup = false
            var nodeCount = 0
            var activeBlock = false
            for (node in htmlNodeTmp.children()) {
                // Text nodes add to the current run. Comment, script and style nodes are skipped
                // and neither count toward the run nor reset it.
                when (node.type()) {
                    ElementKind.Text -> {
                        nodeCount++
                        continue
                    }
                    ElementKind.Comment,
                    ElementKind.Script,
                    ElementKind.Style
                    -> continue
                }
                // Any other kind of node ends the run. For example, Element, Text, Text, Element
                // gives true, while Text, Text, Element gives false because the first content node
                // only starts tracking.
                if (activeBlock && nodeCount > 1) {
                    hasRepeatedGroup = true
                    break
                }
                nodeCount = 0
                activeBlock = true
            }
            return hasRepeatedGroup
        }
    }

}
