/*
 * Splits the given token ranges into glued groups and leftover text runs. A cursor walks the
 * ranges. At each OPEN token, GroupMatcher is asked for a group; if one matches, it is recorded
 * and the walk resumes after the group's end. Any other token extends a run of consecutive
 * indices. The runs are stored as unglued text.
 */
package tokens.glue

import html.tags.ElementKind
import html.tags.HtmlTags
import tokens.GlueRule
import tokens.MatchResult
import tokens.TokenCursors.ListTokenCursor
import tokens.TokenCursors.TokenCursor
import tokens.TokenList

class GroupGlueRule : GlueRule {
    override fun glue(tokens: TokenList, rangesToGlue: List<IntRange>): GlueRule.GlueOutput {
        val result = GlueRule.GlueOutput()
        val text = mutableListOf<IntRange>()
        var iterator: TokenCursor = ListTokenCursor(tokens, rangesToGlue)
        // -MAX_VALUE acts as a sentinel: it means no run has started yet, and adding 1 to it never
        // equals a real index.
        var lastTokenIndex = -Int.Companion.MAX_VALUE
        var lastTextIndex = -Int.Companion.MAX_VALUE
        while (iterator.kind() != null) {
            if (iterator.kind() == ElementKind.OPEN) {
                val glue = GroupMatcher.matchGroup(iterator)
                if (glue != null) {
                    iterator = glue.end.next()
                    result.addGroup(glue)
                    continue
                }
            }
            val index = iterator.index
            // A gap in the indices closes the current run. Both gaps between input ranges and
            // skipped groups cause one, because lastTokenIndex is not updated for a group. For
            // example, tokens 3, 4, 5 and then 9 store 3..5 and start a new run at 9.
            if (lastTokenIndex + 1 != index) {
                if (lastTextIndex != -Int.Companion.MAX_VALUE) {
                    text.add(lastTextIndex..lastTokenIndex)
                }
                lastTextIndex = index
            }
            iterator = iterator.next()
            lastTokenIndex = index
        }
        // Flushes the final run, which the loop leaves open.
        if (lastTextIndex != -Int.Companion.MAX_VALUE) {
            text.add(lastTextIndex..lastTokenIndex)
        }
        result.setUnglued(text)
        return result
    }

    object GroupMatcher {
        /**
         * First tries a nested group immediately followed by a flat group, optionally after one
         * NON_CAPTURE token, which gives GROUP_PAIR. Otherwise it tries a single flat group, which
         * gives SINGLE_GROUP, or returns null.
         */
        fun matchGroup(iterator: TokenCursor): MatchResult? {
            val index = iterator.index
            // a nested group directly followed by a flat group
            val head = GroupSpanFinder.matchNested(
                iterator
            )
            val body = head?.let {
                var next = head.end.next()
                if (next.kind() == ElementKind.NON_CAPTURE) next = next.next()
                GroupSpanFinder.matchForward(
                    next
                )
            }
            return if (head != null && body != null) {
                // The pair's range runs from the first OPEN to one past the flat group's closing
                // index. The nodes and text runs of both parts are kept.
                MatchResult(
                    end = body.end,
                    nodes = head.nodes + body.nodes + GlueRule.GlueRange(
                        range = index..body.end.index + 1,
                        type = HtmlTags.GROUP_PAIR
                    ),
                    ranges = head.ranges + body.ranges
                )
            } else {
                GroupSpanFinder.matchForward(iterator)?.let {
                    var end = it.end
                    var next = end.next()
                    if (next.kind() == ElementKind.NON_CAPTURE) next = next.next()
                    // An empty OPEN-CLOSE pair following the flat group is absorbed into it, so
                    // end moves to that CLOSE.
                    if (next.kind() == ElementKind.OPEN && next.peekKind() == ElementKind.CLOSE) {
                        end = next.next()
                    }
                    MatchResult(
                        end = end,
                        nodes = it.nodes + GlueRule.GlueRange(range = iterator.index..end.index + 1, type = HtmlTags.SINGLE_GROUP),
                        ranges = it.ranges
                    )
                }
            }
        }
    }
}
