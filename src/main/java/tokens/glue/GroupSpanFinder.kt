/*
 * Finds where a group starting at an OPEN token ends. It returns the closing cursor, a glue range
 * and the runs of consecutive inner indices as text. matchForward accepts only a flat, non-empty
 * group. matchNested keeps a depth count, so inner groups become part of the text.
 */
package tokens.glue

import html.tags.ElementKind
import html.tags.HtmlTags
import tokens.GlueRule.GlueRange
import tokens.MatchResult
import tokens.TokenCursors.TokenCursor

object GroupSpanFinder {
    /**
     * Returns null unless the cursor is at OPEN and a CLOSE is reached before any inner OPEN or
     * the end of input.
     */
    fun matchForward(iterator: TokenCursor): MatchResult? {
        if (iterator.kind() != ElementKind.OPEN) return null
        var lastTokenIndex = -Int.Companion.MAX_VALUE
        var lastTextIndex = -Int.Companion.MAX_VALUE
        var text = mutableListOf<IntRange>()
        var cur = iterator.next()
        var index = 0
        while (true) {
            index = cur.index
            if (cur.kind() == ElementKind.CLOSE || cur.kind() == null) break
            if (lastTokenIndex + 1 != index) {
                if (lastTextIndex != -Int.Companion.MAX_VALUE) {
                    text.add(lastTextIndex..lastTokenIndex)
                }
                lastTextIndex = index
            }
            // An inner OPEN stops the scan; cur is then not CLOSE, so the check below returns
            // null.
            if (cur.kind() == ElementKind.OPEN) {
                lastTokenIndex = index
                break
            }
            cur = cur.next()
            lastTokenIndex = index
        }
        if (cur.kind() != ElementKind.CLOSE) return null
        // an empty group is not a match
        if (index == iterator.index + 1) return null
        // The range spans from the OPEN to one past the CLOSE, for example 4..8 for OPEN at 4 and
        // CLOSE at 7.
        val glue = GlueRange(range = iterator.index..index + 1, type = HtmlTags.FLAT_GROUP)
        if (lastTextIndex != -Int.Companion.MAX_VALUE) {
            text.add(lastTextIndex..lastTokenIndex)
        }
        return MatchResult(cur, listOf(glue), text)
    }

    /**
     * Depth starts at 1, rises on each OPEN and falls on each CLOSE. The scan stops when depth
     * reaches zero. For OPEN a OPEN b CLOSE CLOSE, depth goes 1, 2, 1, 0. An empty group is
     * allowed here.
     */
    fun matchNested(iterator: TokenCursor): MatchResult? {
        if (iterator.kind() != ElementKind.OPEN) return null
        var lastTokenIndex = -Int.Companion.MAX_VALUE
        var lastTextIndex = -Int.Companion.MAX_VALUE
        var text = mutableListOf<IntRange>()
        var cur = iterator.next()
        var index = 0
        var close = 1
        while (cur.kind() != null) {
            index = cur.index
            if (cur.kind() == ElementKind.CLOSE && --close == 0) {
                break
            }
            if (lastTokenIndex + 1 != index) {
                if (lastTextIndex != -Int.Companion.MAX_VALUE) {
                    text.add(lastTextIndex..lastTokenIndex)
                }
                lastTextIndex = index
            }
            if (cur.kind() == ElementKind.OPEN) {
                close++
            }
            lastTokenIndex = index
            cur = cur.next()
        }
        // The input ended before the balancing CLOSE.
        if (cur.kind() != ElementKind.CLOSE) return null
        val glue = GlueRange(range = iterator.index..index + 1, type = HtmlTags.NESTED_GROUP)
        if (lastTextIndex != -Int.Companion.MAX_VALUE) {
            text.add(lastTextIndex..lastTokenIndex)
        }
        return MatchResult(cur, listOf(glue), text)
    }
}
