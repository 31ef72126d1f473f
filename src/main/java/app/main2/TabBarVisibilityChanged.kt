/*
 * Action carrying a single Boolean for tab bar visibility, compared by value.
 */
package app.main2

import app.mvi.Action

data class TabBarVisibilityChanged(val visible: Boolean): Action
