package app.lexer

import markup.HtmlTag

/**
 * Snapshot of one token's type and its positions.
 */
data class TokenInfo(
    val type: HtmlTag?,
    val tokenStart: Int,
    val tokenEnd: Int,
    val rawIndex: Int,
    val normIndex: Int
)
