/*
 * Describes one mention in text: its text, start position and kind.
 */
package comments3

data class MentionEntity(
    val text: String,
    val startPosition: Int,
    val mentionType: MentionType,
)
