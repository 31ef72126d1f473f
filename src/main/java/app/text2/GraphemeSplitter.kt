package app.text2

import java.text.BreakIterator

private const val ZERO_WIDTH_JOINER = '\u200D'

internal val skinToneModifiers: IntRange = 127995..127999
internal val tagCharacters: IntRange = 917536..917631

/**
 * One shared iterator is reset by each call, so calls must not overlap.
 */
private val characterBreaker: BreakIterator = BreakIterator.getCharacterInstance()

internal fun splitGraphemes(text: String, breaks: ArrayList<Int>) {
    characterBreaker.setText(text)
    breaks.clear() // Breaks is a reused output of this method.
    while (true) {
        // Each skipped boundary merges its two neighbouring clusters into one.
        val nextPos = characterBreaker.next()
        if (nextPos == BreakIterator.DONE) {
            break
        }
        // Empty text yields no breaks; otherwise the text length is always the last entry.
        if (nextPos == text.length) {
            breaks.add(nextPos)
            break
        }
        // No break next to a zero-width joiner.
        if (text[nextPos - 1] == ZERO_WIDTH_JOINER ||
            text.getOrNull(nextPos) == ZERO_WIDTH_JOINER
        ) {
            continue
        }
        // Skin tone modifiers and tag characters stay with the preceding character.
        if (skinToneModifiers.contains(Character.codePointAt(text, nextPos)) ||
            tagCharacters.contains(Character.codePointAt(text, nextPos))
        ) {
            continue
        }
        breaks.add(nextPos)
    }
}
