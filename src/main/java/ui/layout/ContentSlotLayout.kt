/*
 * Keeps every constructor argument so that a later recomposition can call DatePickers.modeContent
 * again with the same values.
 */
package ui.layout

import androidx.compose.runtime.Composer
import flags.ChangedFlags
import kotlin.jvm.internal.Lambda
import kotlin.ranges.IntRange
import pickers.CalendarSource

// Re-runs the picker content with the flags it was first called with.
class ContentSlotLayout(
    @JvmField val selected: Long?,
    @JvmField val position: Long,
    @JvmField val mode: Int,
    @JvmField val onStart: Function1<Long, Unit>,
    @JvmField val onEnd: Function1<Long, Unit>,
    @JvmField val state: CalendarSource,
    @JvmField val range: IntRange,
    @JvmField val style: PickerStyle,
    @JvmField val layout: PickerLayout,
    @JvmField val contentSlot: PickerContentSlot,
    @JvmField val changed: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * The force argument is never read; only the stored changed value feeds the flags.
     */
    override fun invoke(composer: Composer, force: Int) {
        // Or-ing in 1 sets the lowest bit before ChangedFlags.update, so a stored 4 becomes 5.
        val flags = ChangedFlags.update(changed or 1)
        DatePickers.modeContent(
            selected, position, mode, onStart, onEnd, state,
            range, style, layout, contentSlot, composer, flags
        )
    }
}
