/*
 * Action that carries the menu item the user picked.
 */
package app.menu

import app.mvi.Action

data class ItemSelected(
    val item: MenuItem
) : Action
