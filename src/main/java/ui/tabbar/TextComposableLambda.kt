/*
 * Holds AutoSizeText's arguments in an object called with a Composer and an int of change flags,
 * the parameter shape Compose uses for composable lambdas, so the call can be stored and invoked
 * later.
 */
package ui.tabbar

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit

class TextComposableLambda(
    val text: String,
    val color: Color,
    val style: TextStyle,
    val onSizeUpdate: (TextUnit) -> Unit,
    val labelBottom: TextUnit,
    val length: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlag: Int) {
        AutoSizeText(text, color, style, onSizeUpdate, labelBottom, composer, updateChangedFlags(length or 1))
    }
}
