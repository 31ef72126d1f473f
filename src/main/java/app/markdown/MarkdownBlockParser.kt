package app.markdown

import lineconstraints.ParserConstraints
import org.intellij.markdown.parser.markerblocks.MarkerBlock
import parsing.MarkdownState
import parsing.ParserScope
import parsing.ParserSource.ParserPosition

interface MarkdownBlockParser<T : MarkdownState.Data> {
    /**
     * Returns the marker blocks opened at pos, using the scope and state of type T.
     */
    fun parseBlocks(pos: ParserPosition, scope: ParserScope, state: T): List<MarkerBlock>

    /**
     * Reports whether a block can start at pos under the given constraints.
     */
    fun canParseAt(pos: ParserPosition, constraints: ParserConstraints): Boolean
}
