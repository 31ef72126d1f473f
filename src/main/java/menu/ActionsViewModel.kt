package menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.menu.Load
import app.menu.MenuIntent
import app.menu.MenuItem
import app.menu.MenuState
import app.mvi.Action
import app.store.JetpackStatefulStore
import us.calrivo.app.menu.MenuNavArg

/**
 * The menu sheet's view model (MenuFragment scope, app.di2.EmptyBitmap case 0): hands its store to
 * the menu screen and, once per instance, loads the items the menu was opened with.
 */
class ActionsViewModel(
    val store: JetpackStatefulStore<Action, MenuState, MenuIntent>,
    menuNav: MenuNavArg,
) : ViewModel() {
    init {
        // The navigation argument's items become the menu's items (PhoneStateReducer handles Load).
        store.getSendAction(viewModelScope).invoke(
            Load(menuNav.items.map { MenuItem(id = it.id, iconResId = it.iconRes, titleId = it.labelRes) })
        )
    }
}
