/*
 * Records one token's type, its start and end offsets, and two indexes.
 */
package app.lexer

import org.intellij.markdown.IElementType

data class TokenInfo(
    val type: IElementType?,
    val tokenStart: Int,
    val tokenEnd: Int,
    val rawIndex: Int,
    val normIndex: Int
)
