/*
 * Line-scanning helpers over the markdown parser's lookahead positions: countMatchingPositions
 * counts consecutive lines that keep the given constraints and are blank after them, and
 * findNthNonEmptyPosition skips n-1 lines, then blank ones.
 */
package app.markdown

import org.intellij.markdown.MarkdownParsingException
import org.intellij.markdown.parser.LookaheadText.Position as ParserPosition
import org.intellij.markdown.parser.constraints.MarkdownConstraints as ParserConstraints
import org.intellij.markdown.parser.constraints.extendsPrev
import org.intellij.markdown.parser.constraints.getCharsEaten

object MarkdownPositions {
    @JvmStatic
    fun countMatchingPositions(pos: ParserPosition, constraints: ParserConstraints): Int {
        // Only positions at the start of a line (offset in line -1) are accepted; any other offset throws.
        if (pos.offsetInCurrentLine != -1) {
            throw MarkdownParsingException("")
        }
        // A line counts while its constraints extend the given ones and nothing follows them
        val matches = { position: ParserPosition ->
            val nextConstraints = constraints.applyToNextLine(position)
            val consumed = nextConstraints.getCharsEaten(position.currentLine)
            nextConstraints.extendsPrev(constraints) &&
                (consumed >= position.currentLine.length ||
                    position.nextPosition(consumed + 1)?.charsToNonWhitespace() == null)
        }
        var current = pos
        // Results range from 1 to 5: first line fails gives 1; first matches and the second fails
        // gives 2; first matches but is the last line gives 1; endless matches stop at 5.
        var count = 1
        while (matches(current)) {
            current = current.nextLinePosition() ?: break
            if (++count > 4) {
                break
            }
        }
        return count
    }

    @JvmStatic
    fun findNthNonEmptyPosition(pos: ParserPosition, n: Int): ParserPosition? {
        var current = pos
        // With n of 1 or less no line is skipped, so the search starts at pos itself.
        repeat(n - 1) {
            current = current.nextLinePosition() ?: return null
        }
        while (current.charsToNonWhitespace() == null) {
            current = current.nextLinePosition() ?: return null
        }
        return current
    }
}
