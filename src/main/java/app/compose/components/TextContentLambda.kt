/*
 * Composable content lambda that stores every ResponsiveText argument when it is created and
 * replays them into a single ResponsiveText call each time it is invoked.
 */
package app.compose.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

class TextContentLambda(
    val modifier: Modifier,
    val text: String,
    val color: Color,
    val textAlign: TextAlign,
    val style: TextStyle,
    val fontSize: TextUnit,
    val maxLines: Int,
    val changedFlags: Int,
    val changedFlags2: Int
): Function2<Composer, Int, Unit> {
    override fun invoke(
        p0: Composer,
        p1: Int
    ) {

        // fontSize is passed explicitly, so the starting size is the stored value, not the style's
        // own font size.
        ResponsiveText(
            text = text,
            modifier = modifier,
            color = color,
            textAlign = textAlign,
            fontSize = fontSize,
            style = style,
            maxLines = maxLines
        )
    }
}
