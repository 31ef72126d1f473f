/*
 * Captures name, selected, onClick and flags. Invoking it as a (Composer, Int) function calls
 * CellSelectable with them, ignores the Int and sets the lowest bit of flags first.
 */
package app.selection

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class NamedToggleLambda(
    val name: String,
    val selected: Boolean,
    val onClick: () -> Unit,
    val flags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(obj: Composer, obj2: Int) {
        CellSelectable(
            name,
            selected,
            onClick,
            obj,
            updateChangedFlags(flags or 1))
    }
}
