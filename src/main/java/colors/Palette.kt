package colors

import androidx.compose.ui.graphics.Color

/** The fixed colours of the instruction sheets' headers, the same roles as the app's dark theme. */
object Palette {
    val titleText = Color(0xFFFFFFFF)
    val background = Color(0xFF15161A)
    val primaryAccent = Color(0xFF7B5CFF)
    val secondaryAccent = Color(0xFFFF9F43)
}
