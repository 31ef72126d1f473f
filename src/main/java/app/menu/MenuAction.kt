/*
 * Sealed set of menu actions; its only case, LoadFinished, carries the loaded items.
 */
package app.menu

import app.mvi.ViewState

sealed interface MenuAction: ViewState {

    data class LoadFinished(
        val itemList: List<MenuItem>
    ) : MenuAction
}
