package app.lexer

import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.lexer.GeneratedLexer
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The text lexer's cursor folds a run of tokens of one mergeable kind (text, white space, ...)
 * into one token; other kinds are read one by one.
 */
class TokenCursorTest {

    /** Replays tokens given as (type, end); each starts where the one before ended. */
    private class ListLexer(private val tokens: List<Pair<IElementType, Int>>) : GeneratedLexer {
        private var index = -1
        override val tokenStart get() = if (index <= 0) 0 else tokens[index - 1].second
        override val tokenEnd get() = if (index < 0) 0 else tokens[index].second
        override fun reset(buffer: CharSequence, start: Int, end: Int, initialState: Int) { index = -1 }
        override fun advance(): IElementType? = tokens.getOrNull(++index)?.first
        override val state get() = 0
    }

    private fun cursorAfterFirst(previous: IElementType, vararg tokens: Pair<IElementType, Int>): TokenCursor {
        val lexer = ListLexer(tokens.toList())
        lexer.advance()
        return TokenCursor(lexer).apply { previousType = previous }
    }

    @Test
    fun mergeableRunsAreFoldedAndOtherKindsAreNot() {
        val text = cursorAfterFirst(
            MarkdownTokenTypes.TEXT,
            MarkdownTokenTypes.TEXT to 2, MarkdownTokenTypes.TEXT to 5, MarkdownTokenTypes.TEXT to 7, MarkdownTokenTypes.EOL to 8,
        )
        text.advance()
        assertEquals(MarkdownTokenTypes.EOL, text.currentType)
        assertEquals(7, text.tokenEnd)

        val breaks = cursorAfterFirst(MarkdownTokenTypes.EOL, MarkdownTokenTypes.EOL to 1, MarkdownTokenTypes.EOL to 2)
        breaks.advance()
        assertEquals(MarkdownTokenTypes.EOL, breaks.currentType)
        assertEquals(1, breaks.tokenEnd)

        val first = TokenCursor(ListLexer(listOf(MarkdownTokenTypes.TEXT to 3)))
        first.advance()
        assertEquals(MarkdownTokenTypes.TEXT, first.currentType)
        assertEquals(0, first.tokenEnd)
    }
}
