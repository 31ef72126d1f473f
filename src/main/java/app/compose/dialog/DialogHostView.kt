/*
 * Hosts a Compose composition inside a dialog Window and sizes that window to fit what it draws.
 * Callers swap the composable through the content state, and Content reads that state so
 * recomposition picks up each change. Composition starts on attach only when
 * shouldCreateComposition has been set beforehand. With fillScreen false, measuring caps the child
 * at the screen size and layout then resizes the window to the first child's measured size; with
 * fillScreen true both steps go straight to the base class.
 */
package app.compose.dialog

import android.content.Context
import android.view.View
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView

internal class DialogHostView(
    context: Context,
    override val window: Window
) : AbstractComposeView(context),
    WindowProvider
{
    // Starts as the empty composable, so the dialog draws nothing until a caller assigns real
    // content.
    val content: MutableState<@Composable () -> Unit> = mutableStateOf(
        ContentHolder.defaultContent
    )

    override val shouldCreateCompositionOnAttachedToWindow: Boolean get() {
        return shouldCreateComposition
    }
    // Stays false by default, so it must be set true before the view is attached for composition
    // to start on attach.
    var shouldCreateComposition = false

    override fun internalOnLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.internalOnLayout(changed, l, t, r, b)
        if (!fillScreen) {
            // Size the window to the measured content.
            val leading = getChildAt(0) ?: return
            val width = leading.measuredWidth
            val height = leading.measuredHeight
            window.setLayout(width, height)
        }
    }

    var fillScreen = false
    override fun internalOnMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (fillScreen) {
            super.internalOnMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // For example, a 360 dp wide screen at density 2.75 gives 990 px, used as an AT_MOST
            // bound so content may be smaller.
            val density = context.resources.displayMetrics.density
            // Dialogs can be laid out up to the edge of the screen.
            val desiredWidth = Math.round(
                context.resources.configuration.screenWidthDp * density
            )
            val desiredHeight = Math.round(
                context.resources.configuration.screenHeightDp * density
            )
            super.internalOnMeasure(
                View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(desiredHeight, View.MeasureSpec.AT_MOST),
            )
        }
    }

    @Composable
    override fun Content() {
        content.value.invoke()
    }
}
