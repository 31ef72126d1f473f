/*
 * Holds every argument of CellImageTextElement plus two Compose flag values, and acts as a
 * (Composer, Int) function that renders the cell with them each time it is invoked.
 */
package app.selection

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color

class CellImageTextLambda(
    val icon: Int?,
    val text: String,
    val onClick: () -> Unit,
    val textColor: Color,
    val trailingIconTint: Color,
    val showTrailingIcon: Boolean,
    val leadingIconTint: Color,
    val changedFlags: Int,
    val defaultFlags: Int,
) : (Composer, Int) -> Unit {

    /**
     * The incoming Int is ignored. changedFlags gets its lowest bit set and passes through
     * updateChangedFlags, while defaultFlags is forwarded unchanged.
     */
    override fun invoke(p1: Composer, p2: Int) {
        CellImageTextElement(
            icon = icon,
            text = text,
            onClick = onClick,
            textColor = textColor,
            trailingIconTint = trailingIconTint,
            showTrailingIcon = showTrailingIcon,
            leadingIconTint = leadingIconTint,
            p1,
            updateChangedFlags(changedFlags or 1),
            defaultFlags
        )
    }
}
