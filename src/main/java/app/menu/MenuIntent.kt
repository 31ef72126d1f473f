/*
 * Sealed intent, typed as a UiEffect, whose only case closes the screen with an item result.
 */
package app.menu

import app.mvi.UiEffect

sealed interface MenuIntent : UiEffect {

    data class CloseScreenWithResult(
        val item: MenuItem
    ) : MenuIntent
}
