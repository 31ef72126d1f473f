/*
 * Draws the radio mark for one item at the theme's icon size, picking the selected or unselected
 * drawable by comparing the item with the current selection.
 */
package app.radio

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import theme.AppTheme

class RadioItemImage(
    private val item: RadioItem,
    private val selectedValue: RadioItem?
) : Function2<Composer, Int, Unit> {

    override operator fun invoke(composer: Composer, current: Int) {
        // Skips all drawing only when the composer reports that it may skip and the masked flags
        // equal 2; otherwise the image is built again.
        if ((current and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val imageModifier = Modifier.size(AppTheme.dimens(composer).iconSize)

            val selectedIconId = 2131231062
            val unselectedIconId = 2131231063
            val iconId = if (item == selectedValue) selectedIconId else unselectedIconId

            Image(
                painter = painterResource(iconId, composer, 0),
                null,
                modifier = imageModifier
            )
        }
    }
}
