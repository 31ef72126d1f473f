package app.modules

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Input change for an emoji picked in the quick panel: the emoji replaces the field's selection
 * (or goes in at the cursor when nothing is selected). The cursor shift moves the cursor from the
 * selection start to just after the emoji, as the comment input applies it.
 */
fun EmojiSelected(emoji: String, field: TextFieldValue): InputCommentChanged {
    val start = field.selection.min
    val end = field.selection.max
    val text = field.text.replaceRange(start, end, emoji)
    return InputCommentChanged(text, start + emoji.length - field.selection.start)
}
