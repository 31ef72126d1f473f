/*
 * Holds one header's resource IDs and colours; headerBackgroundRes defaults to null, meaning no
 * background image.
 */
package app.instruction.banner

import androidx.compose.ui.graphics.Color

data class InstructionHeaderState(
    val imageRes: Int,
    val titleRes: Int,
    val titleColor: Color,
    val background: Color,
    val headerBackgroundRes: Int? = null,
    val headerBackgroundColor: Color
)
