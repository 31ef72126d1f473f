/*
 * Draws one tab label as centered, single-line text that ellipsizes overflow, taking font family,
 * style and weight from the given TextStyle. A remembered TextLayoutListener, given onSizeUpdate,
 * receives each text layout result.
 */
package ui.tabbar

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

@Composable
fun TabBarText(
    text: String,
    color: Color,
    style: TextStyle,
    onSizeUpdate: (TextUnit) -> Unit,
    lineHeight: TextUnit
) {
    val fontFamily = style.fontFamily
    val fontStyle = style.fontStyle
    val fontWeight = style.fontWeight
    // Keyed on lineHeight and onSizeUpdate, so recomposition reuses the listener, and a new one
    // starting from lineHeight is built only when either changes.
    val textLayoutListener = remember(lineHeight, onSizeUpdate) {
        TextLayoutListener(
            initialSize = lineHeight,
            onSizeUpdate = onSizeUpdate
        )
    }

    Text(
        text = text,
        modifier = Modifier,
        color = color,
        lineHeight = style.lineHeight,
        fontSize = lineHeight,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        onTextLayout = textLayoutListener
    )
}
