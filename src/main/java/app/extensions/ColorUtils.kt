/*
 * Parses #RRGGBBAA strings into Compose colors and returns null for anything else.
 */
package app.extensions

import androidx.compose.ui.graphics.Color

// Colors
fun String.parseHexColor(): Color? {
    return this
        .takeIf { !it.isBlank() && "^#[0-9A-Fa-f]{8}\$".toRegex().matches(it) }
        ?.replace("#", "")
        ?.run {
            val alpha = substring(6, 8)
            val rgb = substring(0, 6)
            // For example, #11223380 becomes 0x80112233.
            Color((alpha + rgb).toLong(16))
        }
}
