/*
 * Wraps a markdown GeneratedLexer and keeps the current token type and position counters. advance
 * steps the lexer and passes over repeats of the previous type when that type is in a fixed set.
 */
package app.lexer

import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.lexer.GeneratedLexer

class TokenCursor(val baseLexer: GeneratedLexer) {

    var previousType: IElementType? = null
    var currentType: IElementType? = null
    var sourceText: String = ""
    var rawIndex: Int = 0
    var rawOffset: Int = 0
    var normIndex: Int = 0
    var tokenEnd: Int = 0

    /**
     * tokenEnd is read before each lexer step, so it ends as the value read just before the last
     * step. For example, with previousType TEXT and tokens TEXT, TEXT, then another type, the loop
     * steps three times. advance never writes previousType.
     */
    fun advance() {
        do {
            tokenEnd = baseLexer.tokenEnd
            currentType = baseLexer.advance()
            if (currentType != previousType || previousType == null) return
        } while (previousType in ignoredTypes)
    }

    companion object {
        // Consecutive tokens of one of these kinds are read as a single run.
        private val ignoredTypes: Set<IElementType> = setOf(
            MarkdownTokenTypes.TEXT,
            MarkdownTokenTypes.WHITE_SPACE,
            MarkdownTokenTypes.CODE_LINE,
            MarkdownTokenTypes.LINK_ID,
            MarkdownTokenTypes.LINK_TITLE,
            MarkdownTokenTypes.URL,
            MarkdownTokenTypes.AUTOLINK,
            MarkdownTokenTypes.EMAIL_AUTOLINK,
            MarkdownTokenTypes.BAD_CHARACTER
        )
    }
}
