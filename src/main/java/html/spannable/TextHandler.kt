/*
 * Passes each text run to HtmlTextUtils.appendText with the shared block list, current span and
 * node stack, so the text goes into whichever span the tag handlers last made current.
 */
package html.spannable

import org.intellij.markdown.ast.ASTNode
import textblock.TextBlock
import textspan.TextSpan
import kotlin.jvm.internal.Ref

internal class TextHandler(
    private val blocks: ArrayList<TextBlock>,
    private val spanRef: Ref.ObjectRef<TextSpan?>,
    private val nodes: ArrayList<ASTNode>,
) : (String) -> Unit {
    override operator fun invoke(text: String) {
        HtmlTextUtils.appendText(
            blocks = blocks,
            spanRef = spanRef,
            nodes = nodes,
            text = text,
        )
    }
}
