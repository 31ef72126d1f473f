/*
 * Helpers to find a node's first child of a given tag and to slice its text.
 */
@file:JvmName("NodeUtils")

package text.tree

import text.types.HtmlTag

fun ParseNode.findChild(type: HtmlTag)=getChildren().firstOrNull {it.type==type}
fun ParseNode.getText(allFileText:CharSequence)=allFileText.subSequence(start,end)
