/*
 * Draws the menu's bottom sheet: a top spacer followed by one row per menu item, with each row
 * showing its icon and localized title. Tapping a row runs a callback that sends ItemSelected for
 * that item through the store.
 */
package menu

import app.menu.MenuState
import app.store.StoreLambda
import bottomsheet.BottomSheetItem
import recompose.RecomposeLogger
import theme.ThemedSurface
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height as n
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

class BottomSheetContent(private val state: MenuState,
                         private val sendAction: StoreLambda) {

    @Composable
    fun layout(scope: ColumnScope) {
        Spacer(Modifier.n(ThemedSurface.dimens.spacing))
        RecomposeLogger("MenuBody.kt:MenuBody:Spacer")
        // Rows follow the order of state.menuItems.
        for (menuItem in state.menuItems) {
            val iconResId: Int? = menuItem.iconResId
            val title: String = stringResource(menuItem.titleId)
            // Keyed on sendAction and the item, so the callback is rebuilt only when one of them
            // changes and otherwise reused across recompositions.
            val onClick = remember(sendAction, menuItem) { ActionCallback.action(sendAction, menuItem) }
            // Rows are never shown as selected.
            BottomSheetItem(iconResId, title, onClick, ThemedSurface.colors.iconPrimary, isSelected = false, textColor = ThemedSurface.colors.textPrimary)
        }
    }
}
