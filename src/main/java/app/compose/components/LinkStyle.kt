/*
 * Holds the color that link ranges are drawn in.
 */
package app.compose.components

import androidx.compose.ui.graphics.Color

class LinkStyle(
    val color: Color,
)
