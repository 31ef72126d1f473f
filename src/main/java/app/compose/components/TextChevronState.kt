/*
 * Holds the text, click action and optional icon for one row.
 */
package app.compose.components

import androidx.annotation.DrawableRes
import kotlin.Unit

data class TextChevronState(
    val text: String,
    val onItemClick: () -> Unit,
    @param:DrawableRes val iconRes: Int?,
)
