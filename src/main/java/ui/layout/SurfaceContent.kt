/*
 * Lays out the dialog buttons in a flow row spaced by the DialogDefaults button spacings, and
 * wraps content and shape in a ButtonsContent of kind 0.
 */
package ui.layout

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import kotlin.jvm.internal.Lambda

class SurfaceContent(
    @JvmField val shape: ComposableLambdaImpl,
    @JvmField val content: Function2<Composer, Int, Unit>,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Skips the row entirely when the low two changed bits equal 2 and the composer is
        // skipping.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            FlowRows.buttonRow(
                DialogDefaults.buttonsMainAxisSpacing,
                DialogDefaults.buttonsCrossAxisSpacing,
                U0.d_2.c(1241707635, ButtonsContent(content, shape, 0), composer),
                composer,
                438
            )
        }
    }
}
