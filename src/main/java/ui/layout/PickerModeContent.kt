/*
 * Chooses which date content to compose from the mode passed in on each render call, with each
 * branch in its own replace group.
 */
package ui.layout

import androidx.compose.runtime.Composer
import functions.IndexedItemRenderer
import kotlin.jvm.internal.Lambda
import pickers.CalendarSource
import transitions.TransitionScope

// Shows the picker or the text input, depending on the current mode.
class PickerModeContent(
    @JvmField val bottom: Long?,
    @JvmField val top: Long,
    @JvmField val first: Function1<Long, Unit>,
    @JvmField val second: Function1<Long, Unit>,
    @JvmField val third: CalendarSource,
    @JvmField val fourth: IntRange,
    @JvmField val fifth: PickerStyle,
    @JvmField val sixth: PickerLayout,
    @JvmField val seventh: PickerContentSlot
) : Lambda<Unit>(4), IndexedItemRenderer {

    /**
     * The transition scope and the trailing number are cast but not used.
     */
    override fun render(o1: Any?, o2: Any?, o3: Any?, o4: Any?): Any? {
        o1 as TransitionScope
        val mode = (o2 as PickerMode).value
        val composer = o3 as Composer
        (o4 as Number).toInt()
        // Mode 0 passes all nine fields to DatePickers.pickerContent; mode 1 drops top and calls
        // DateInputs.inputContent.
        if (PickerMode.matches(mode, 0)) {
            // Distinct group keys keep each branch's remembered state apart, so switching mode
            // replaces the old content instead of reusing its slots.
            composer.startReplaceGroup(-1870116901)
            DatePickers.pickerContent(
                bottom, top, first, second, third, fourth,
                fifth, sixth, seventh, composer, 0
            )
            composer.endReplaceGroup()
        } else if (PickerMode.matches(mode, 1)) {
            composer.startReplaceGroup(-1870098348)
            DateInputs.inputContent(bottom, first, third, fourth, fifth, sixth, seventh, composer, 0)
            composer.endReplaceGroup()
        } else {
            // Any other mode emits an empty group and shows nothing.
            composer.startReplaceGroup(-2138080579)
            composer.endReplaceGroup()
        }
        return Unit
    }
}
