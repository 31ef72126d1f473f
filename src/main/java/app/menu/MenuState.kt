/*
 * Immutable screen state holding the menu items to show and the screen name.
 */
package app.menu

import app.mvi.UiState2

data class MenuState(
    val menuItems: List<MenuItem>,
    val screenName: String
) : UiState2
