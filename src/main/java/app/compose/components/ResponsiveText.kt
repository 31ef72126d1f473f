package app.compose.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import android.util.Log
import recompose.ChangedValue
import recompose.RecomposeCounter
import recompose.RecomposeLogging

/**
 * Displays text with automatic font shrinking when content exceeds layout constraints.
 *
 * Core Features:
 * - Monitors text layout and reduces the font size in 10% steps
 * - Keeps the current font size in remembered [TextUnit] state
 * - Logs which values changed between recompositions when recompose logging is enabled
 *
 * Implementation Notes:
 * 1. Uses the onTextLayout callback to detect an ellipsized last line
 * 2. Reduces font size by 10% each time the last line is ellipsized
 * 3. Font style, weight, family and line height are taken from [style]
 *
 * @param modifier Modifiers for styling and layout
 * @param text The string content to display
 * @param color Text color
 * @param textAlign Text alignment (default: center)
 * @param style Text style providing font style, weight, family and line height
 * @param fontSize Initial font size (default: the font size of [style])
 * @param maxLines Maximum lines before the text is ellipsized (default: 1)
 */
@Composable
fun ResponsiveText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    textAlign: TextAlign = TextAlign.Center,
    style: TextStyle,
    fontSize: TextUnit = style.fontSize,
    maxLines: Int = 1
) {
    // Maintain current font size state
    val fontSizeState = remember { mutableStateOf(fontSize) }
    // remember has no key, so only the first fontSize is used. Later changes to the argument do
    // not reset the shrinking.
    val currentFontSizeValue = fontSizeState.value

    val fontStyle = style.fontStyle
    val fontFamily = style.fontFamily
    val fontWeight = style.fontWeight

    // Remembered once, so Text always gets the same lambda instance. Writing the state triggers a
    // new layout, and shrinking repeats until the last line fits. There is no lower bound; for
    // example 20sp goes to 18sp, then 16.2sp.
    val onTextLayout: (TextLayoutResult) -> Unit = remember {
        { textLayoutResult: TextLayoutResult ->
            // Shrink the font by 10% while the last line is cut off
            if (textLayoutResult.isLineEllipsized(textLayoutResult.lineCount - 1)) {
                fontSizeState.value = fontSizeState.value * 0.9f
            }
        }
    }

    // Use the current font size value
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = currentFontSizeValue,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        textAlign = textAlign,
        lineHeight = style.lineHeight,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        onTextLayout = onTextLayout
    )

    // Map order sets the order of log lines. onTextLayout is remembered, so its instance stays the
    // same across compositions.
    val values = mapOf(
        "text" to text,
        "color" to color,
        "fontSize" to currentFontSizeValue,
        "fontStyle" to fontStyle,
        "fontWeight" to fontWeight,
        "fontFamily" to fontFamily,
        "textAlign" to textAlign,
        "lineHeight" to style.lineHeight,
        "overflow" to TextOverflow.Ellipsis,
        "maxLines" to maxLines,
        "onTextLayout" to onTextLayout
    )

    val recomposeCounter = remember { RecomposeCounter() }
    // SideEffect runs only after a composition is applied, so the counter counts completed
    // recompositions.
    SideEffect { recomposeCounter.count++ }
    val stringBuilderHereIn = StringBuilder()

    values.forEach { (key, value) ->
        val changeHolder: ChangedValue = remember {
            // The holder starts with the first composition's value in both slots.
            ChangedValue(value)
        }
        val changed = changeHolder.update(value)
        if (changed) {
            stringBuilderHereIn.apply{
                append("\n\t ")
                append(key)
                append(" changed: prev=[value=")
                append(changeHolder.previous)
                append(", hashcode = ")
                // Null values are logged with a hash of 0.
                append(changeHolder.previous?.hashCode() ?: 0)
                append("], current=[value=")
                append(changeHolder.current)
                append(", hashcode = ")
                append(changeHolder.current?.hashCode() ?: 0)
                append("]")
            }
        }
    }

    // Change detection runs whether or not logging is on, so the holders stay current either way.
    val recomposeLogging = RecomposeLogging.isEnabled()

    // Logs only when at least one value changed and recompose logging is enabled.
    if (stringBuilderHereIn.isNotEmpty() && recomposeLogging) {
        Log.d(
            "RecomposeLogger",
            "ResponsiveText.kt:ResponsiveText:Text recomposed ${recomposeCounter.count} times. Reason for now:" +
                    "$stringBuilderHereIn" +
                    "\n"
        )
    }
}
