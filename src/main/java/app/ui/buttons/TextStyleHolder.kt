/*
 * Wraps one TextStyle, which AlertDialogButtonElement reads through style.
 */
package app.ui.buttons

import androidx.compose.ui.text.TextStyle

class TextStyleHolder(
    val style: TextStyle
)
