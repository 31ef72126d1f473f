/*
 * Glues spans enclosed by two DELIMITER tokens of the same level and leaves the other tokens as
 * runs of text. For each DELIMITER, the cursor scans ahead for the first DELIMITER with that
 * level. When one is found, the span is glued and the walk resumes after the closing delimiter. An
 * unmatched DELIMITER is treated as ordinary text.
 */
package tokens.glue

import html.nodes.TagGroup
import html.nodes.NodeType
import tokens.GlueRule
import tokens.TokenCursors.ListTokenCursor
import tokens.TokenCursors.TokenCursor
import tokens.TokenList

class TokenGlueRule : GlueRule {
    override fun glue(tokens: TokenList, rangesToGlue: List<IntRange>): GlueRule.GlueOutput {
        val result = GlueRule.GlueOutput()
        val text = mutableListOf<IntRange>()
        var iterator: TokenCursor = ListTokenCursor(tokens, rangesToGlue)
        var lastTokenIndex = -Int.Companion.MAX_VALUE
        var lastTextIndex = -Int.Companion.MAX_VALUE
        while (iterator.kind() != null) {
            val index = iterator.index
            if (iterator.kind() == NodeType.DELIMITER) {
                var cur = iterator.next()
                val headLevel = iterator.level()
                var close: TokenCursor? = null
                // look for a closing delimiter of the same level
                while (cur.kind() != null) {
                    // Delimiters of other levels in between are passed over; in level 2, level 1,
                    // level 2, the two level-2 delimiters are glued.
                    if (cur.kind() == NodeType.DELIMITER && cur.level() == headLevel) {
                        close = cur
                        break
                    }
                    cur = cur.next()
                }
                if (close != null) {
                    // Level 1 gives SINGLE_DELIMITED; any other level gives MULTI_DELIMITED.
                    val tagName = when (iterator.level()) {
                        1 -> TagGroup.SINGLE_DELIMITED
                        else -> TagGroup.MULTI_DELIMITED
                    }
                    // The range ends at the closing delimiter's own index, so both delimiters fall
                    // inside it.
                    result.addGlue(
                        GlueRule.GlueRange(
                            range = index..close.index,
                            type = tagName
                        )
                    )
                    iterator = close.next()
                    continue
                }
            }
            // A gap in the indices, including one left by a glued span, closes the current text
            // run and starts a new one.
            if (lastTokenIndex + 1 != index) {
                if (lastTextIndex != -Int.Companion.MAX_VALUE) {
                    text.add(lastTextIndex..lastTokenIndex)
                }
                lastTextIndex = index
            }
            iterator = iterator.next()
            lastTokenIndex = index
        }
        // Flushes the last open run.
        if (lastTextIndex != -Int.Companion.MAX_VALUE) {
            text.add(lastTextIndex..lastTokenIndex)
        }
        result.setUnglued(text)
        return result
    }
}
