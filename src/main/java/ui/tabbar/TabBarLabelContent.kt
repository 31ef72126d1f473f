package ui.tabbar

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

class TabBarLabelContent constructor(
    private val item: TabBarItem,
    private val textSizeState: MutableState<TextUnit>
) : Function2<Composer, Int, Unit> {
    public override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Same skip rule as the icon: with no changed inputs the previous output is reused.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val text =
            stringResource(item.text)
        val color =
            getPalette(composer).tabBarLabel
        val textStyle =
            getTypography(composer).tabBarLabel
        val textViewFontSize =
            textSizeState.value
        // Remembered without keys, so the first textSizeState seen here stays in use even if a
        // different state is later passed in.
        val textSizeFocusCallback = remember {
                TextSizeFocusCallback(textSizeState, 0)
            }
        // All labels share one textSizeState, so a size reported by any label is applied to every
        // tab.
        TabBarText(
            text = text,
            color = color,
            textStyle = textStyle,
            textSize = textViewFontSize,
            onTextSizeChanged = textSizeFocusCallback,
            composer = composer,
            changed = 3072,
        )
    }
}
