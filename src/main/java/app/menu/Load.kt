/*
 * Action that carries a list of menu items in its actions field.
 */
package app.menu

import app.mvi.Action

data class Load(
    val actions: List<MenuItem>
) : Action
