/*
 * Contract for a block parser tied to a MarkerProcessor state type: canParseAt tests a position
 * against constraints, and parseBlocks returns the MarkerBlocks created at a position within a
 * ProductionHolder.
 */
package app.markdown

import org.intellij.markdown.parser.LookaheadText.Position as ParserPosition
import org.intellij.markdown.parser.MarkerProcessor
import org.intellij.markdown.parser.ProductionHolder as ParserScope
import org.intellij.markdown.parser.constraints.MarkdownConstraints as ParserConstraints
import org.intellij.markdown.parser.markerblocks.MarkerBlock

interface MarkdownBlockParser<T : MarkerProcessor.StateInfo> {
    fun parseBlocks(pos: ParserPosition, scope: ParserScope, state: T): List<MarkerBlock>

    fun canParseAt(pos: ParserPosition, constraints: ParserConstraints): Boolean
}
