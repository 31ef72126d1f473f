/*
 * Packages one call to RadioItemElement with fixed arguments as a function that takes a Composer,
 * so the same item can be composed again later with whatever composer is supplied.
 */
package app.radio

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class RadioGroupItemRecomposer(
    private val icon: Any?,
    private val item: RadioItem,
    private val modifier: Modifier,
    private val isSelectedItem: (RadioItem) -> Boolean,
    private val onChangeState: (RadioItem) -> Unit,
    private val selectedValue: RadioItem?,
    private val changed: Int
) : Function2<Composer, Int, Unit> {

    /**
     * Ignores current and passes on the stored changed flags with the lowest bit set.
     */
    override operator fun invoke(composer: Composer, current: Int) {
        RadioItemElement(
            icon = icon,
            item = item,
            modifier = modifier,
            isSelectedItem = isSelectedItem,
            onChangeState = onChangeState,
            selectedValue = selectedValue,
            composer = composer,
            changed = changed or 1
        )
    }
}
