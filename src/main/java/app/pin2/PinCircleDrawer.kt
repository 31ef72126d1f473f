/*
 * Turns a PIN circle state into drawing commands; the class is itself a (DrawScope) -> Unit, so an
 * instance can be passed directly as a Canvas onDraw.
 */
package app.pin2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import us.calrivo.coreui.compose.theme.components.ColorWrapper
import us.calrivo.coreui.compose.uicomponents.pin.elements.PinCircleState

class PinCircleDrawer(
    private val circleState: PinCircleState,
    private val accentColor: ColorWrapper.Gradient,
    private val errorColor: Color
) : (DrawScope) -> Unit {
    /**
     * A filled state draws a solid accent-gradient disc; the empty and error states draw 6-pixel
     * outlines that differ only in paint.
     */
    override fun invoke(drawScope: DrawScope) = when (circleState) {
        PinCircleState.Filled -> {
            drawScope.drawCircle(accentColor.brush)
        }
        PinCircleState.Empty -> {
            drawScope.drawCircle(
                accentColor.brush,
                style = Stroke(
                    width = 6f
                )
            )
        }
        PinCircleState.Error -> {
            drawScope.drawCircle(
                errorColor,
                style = Stroke(
                    width = 6f
                )
            )
        }
    }
}
