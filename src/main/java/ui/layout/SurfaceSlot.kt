/*
 * Composes one toggle indicator from the stored enabled, checked, interaction source,
 * IndicatorColors and shape, with a plain Modifier and the ToggleIndicators primary and secondary
 * sizes.
 */
package ui.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import g1.e0_2
import interaction.InteractionSourceHolder
import kotlin.jvm.internal.Lambda

class SurfaceSlot(
    @JvmField val enabled: Boolean,
    @JvmField val checked: Boolean,
    @JvmField val interactionSource: InteractionSourceHolder,
    @JvmField val content: IndicatorColors,
    @JvmField val shape: e0_2,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // When the low two changed bits are 2 and the composer can skip, the indicator from the
        // last pass is kept.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            ToggleIndicators.indicator(
                enabled, checked, interactionSource, Modifier, content,
                shape, ToggleIndicators.primarySize, ToggleIndicators.secondarySize,
                composer, 114822144
            )
        }
    }
}
