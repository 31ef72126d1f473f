/*
 * Restart lambda that re-invokes RadioGroupElement with the same arguments it captured.
 */
package app.radio

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class RadioGroupLambda(
    private val modifier: Modifier,
    private val items: ArrayList<RadioItem>,
    private val onSelect: (RadioItem) -> Unit,
    private val selectedId: String?,
    private val changed: Int,
    private val changed1: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, flags: Int) {
        // Sets the lowest bit of the captured changed flags before converting them, so 4 becomes 5
        // and 5 stays 5. changed1 is passed through unchanged.
        val changedInt2 = changed or 1
        val updatedFlags = updateChangedFlags(changedInt2)
        RadioGroupElement(modifier, items, onSelect, selectedId, composer, updatedFlags, changed1)
    }
}
