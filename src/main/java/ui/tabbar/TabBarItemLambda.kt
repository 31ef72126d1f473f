/*
 * Captures every argument of one TabBarItem call so it can be re-run later with just a composer
 * and a changed value.
 */
package ui.tabbar

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import r0.k_2
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

class TabBarItemLambda constructor(
    private val item: TabBarItem,
    private val selected: Boolean,
    private val onClick: () -> Unit,
    private val icon: (Composer, Int) -> Unit,
    private val modifier: Modifier,
    private val arg: (Composer, Int) -> Unit,
    private val interactionSource: k_2?,
    private val code: Int
) : (Composer, Int) -> Unit {
    /**
     * The changed argument is ignored; flags come from the stored code with its lowest bit set,
     * and the stored arg is passed as the label.
     */
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        TabBarItem(
            item = item,
            selected = selected,
            onClick = onClick,
            icon = icon,
            modifier = modifier,
            label = arg,
            interactionSource = interactionSource,
            composer = composer,
            changed = updateChangedFlags(code or 1),
        )
    }
}
