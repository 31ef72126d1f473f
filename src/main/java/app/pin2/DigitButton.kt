/*
 * Renders one circular keypad digit as an outlined button. Its background, digit text style and
 * digit color come from ThemedSurface. Its border is a zero-width transparent stroke. A click
 * passes the digit to the caller's callback through a DigitClickAction that is remembered per
 * onClick and digit.
 */
package app.pin2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import theme.ThemedSurface

private val buttonSize = 80.dp

@Composable
internal fun DigitButton(digit: Int, enabled: Boolean, onClick: (Int) -> Unit) {
    val shape = CircleShape
    val buttonModifier = Modifier.Companion.size(buttonSize)
    val themeColor = ThemedSurface.getComponentTheme().buttonBackground
    // Disabled state keeps the same background as the enabled one
    val buttonColors = ButtonDefaults.outlinedButtonColors(
        backgroundColor = themeColor
    )
    val transparent = Color.Transparent
    // A 0.dp transparent stroke hides the outline that OutlinedButton otherwise draws around the
    // circle.
    val transparentBorder = BorderStroke(0.dp, SolidColor(transparent))
    // Keying remember on onClick and digit keeps the same action instance across recompositions
    // until either changes, so OutlinedButton receives an unchanged onClick.
    val onClickAction = remember(onClick, digit) { DigitClickAction(digit, onClick) }

    OutlinedButton(
        onClick = onClickAction,
        modifier = buttonModifier,
        enabled = enabled,
        shape = shape,
        border = transparentBorder,
        colors = buttonColors
    ) {
        val digitString = digit.toString()
        val digitStyle = ThemedSurface.getSpacing().digit
        val digitColor = ThemedSurface.getComponentTheme().digitText
        Text(
            text = digitString,
            style = digitStyle,
            color = digitColor
        )
    }
}
