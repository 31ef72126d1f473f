/*
 * Draws one PIN indicator circle for the given state, taking the accent gradient and error colour
 * from the current theme and passing them to PinCircleDrawer.
 */
package app.pin2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.pin.elements.PinCircleState

object PinCircleElement {
    @JvmStatic
    @Composable
    fun pinCircle(circleState: PinCircleState) {
        val gradient = ThemedSurface.componentTheme.accentGradient
        val errorColor = ThemedSurface.componentTheme.errorColor

        // Padding comes after size, so it shrinks the drawing area inside the fixed 40 dp box,
        // making the circle 40 dp minus twice circlePadding across.
        Canvas(
            modifier = Modifier
                .size(40.dp)
                .padding(ThemedSurface.palette.circlePadding),
            onDraw = PinCircleDrawer(
                circleState = circleState,
                accentColor = gradient,
                errorColor = errorColor
            )
        )
    }
}
