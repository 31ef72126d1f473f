package app.markdown

import lineconstraints.ConstraintUtils
import lineconstraints.ParserConstraints
import org.intellij.markdown.MarkdownParsingException
import parsing.ParserSource.ParserPosition

object MarkdownPositions {
    @JvmStatic
    fun countMatchingPositions(pos: ParserPosition, constraints: ParserConstraints): Int {
        // Only positions with offset -1 are accepted; any other offset throws.
        if (pos.offset != -1) {
            throw MarkdownParsingException("")
        }
        // A line counts while its constraints extend the given ones and nothing follows them
        val matches = { position: ParserPosition ->
            val nextConstraints = constraints.forNextLine(position)
            val consumed = ConstraintUtils.charsConsumed(nextConstraints, position.line)
            ConstraintUtils.extendsConstraints(nextConstraints, constraints) &&
                (consumed >= position.line.length ||
                    position.nextPosition(consumed + 1)?.charsToNonWhitespace() == null)
        }
        var current = pos
        // The starting line always counts, so the result is at least 1.
        var count = 1
        while (matches(current)) {
            current = current.nextLine() ?: break
            // Stops after five lines, so the result never exceeds 5.
            if (++count > 4) {
                break
            }
        }
        return count
    }

    @JvmStatic
    fun findNthNonEmptyPosition(pos: ParserPosition, n: Int): ParserPosition? {
        var current = pos
        // Skips n - 1 lines first; if n is 1 or less, none are skipped.
        repeat(n - 1) {
            current = current.nextLine() ?: return null
        }
        // Then skips lines that have no non-whitespace character. Returns null if the input ends
        // first.
        while (current.charsToNonWhitespace() == null) {
            current = current.nextLine() ?: return null
        }
        return current
    }
}
