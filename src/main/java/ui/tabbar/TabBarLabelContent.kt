/*
 * Shows a tab's localized label in the theme's tab bar color and style, using the shared text size
 * state as the line height and letting the text report size updates back into that state.
 */
package ui.tabbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import theme.AppTheme
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

@Composable
fun TabBarLabelContent(
    item: TabBarItem,
    textSizeState: MutableState<TextUnit>
) {
        val text =
            stringResource(item.text)
        val color =
            AppTheme.palette.tabBarLabel
        val textStyle =
            AppTheme.typography.tabBar
        val textViewFontSize =
            textSizeState.value
        // Built once for this position in the composition, bound to the state seen on first
        // composition.
        val textSizeFocusCallback = remember {
                TextSizeFocusCallback(textSizeState, 0)
            }
        TabBarText(
            text = text,
            color = color,
            style = textStyle,
            onSizeUpdate = textSizeFocusCallback,
            lineHeight = textViewFontSize,
        )
}
