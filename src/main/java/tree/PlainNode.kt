/*
 * A parse node that adds nothing to AbstractParseNode beyond its constructor.
 */
package tree

import parser.types.HtmlTag
import parser.ast.AbstractParseNode
import parser.ast.ParseNode

class PlainNode(type: HtmlTag, children: List<ParseNode>) : AbstractParseNode(type, children)
