package app.lexer

import lexing.BaseLexer
import markup.ElementKind
import markup.HtmlTag

/**
 * Tracks the token stream of baseLexer, folding consecutive tokens of the same merged kind into
 * one run.
 */
class TokenCursor(val baseLexer: BaseLexer) {

    var previousType: HtmlTag? = null
    var currentType: HtmlTag? = null
    var sourceText: String = ""
    var rawIndex: Int = 0
    var rawOffset: Int = 0
    var normIndex: Int = 0
    var tokenEnd: Int = 0

    /**
     * Reads the next token. A repeat of a merged kind is skipped, so tokenEnd grows to cover the
     * whole run.
     */
    fun advance() {
        do {
            tokenEnd = baseLexer.tokenStart() + baseLexer.tokenLength
            currentType = baseLexer.nextTokenType()
            // A new kind, or no earlier token, ends the run at once.
            if (currentType != previousType || previousType == null) return
        } while (previousType in ignoredTypes)
    }

    companion object {
        // Consecutive tokens of one of these kinds are read as a single run.
        private val ignoredTypes: Set<HtmlTag> = setOf(
            ElementKind.firstMergedKind,
            ElementKind.secondMergedKind,
            ElementKind.thirdMergedKind,
            ElementKind.fourthMergedKind,
            ElementKind.fifthMergedKind,
            ElementKind.sixthMergedKind,
            ElementKind.seventhMergedKind,
            ElementKind.eighthMergedKind,
            ElementKind.ninthMergedKind
        )
    }
}
