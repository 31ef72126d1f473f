/*
 * Sealed effect type whose only case asks to close the screen and return the chosen item.
 */
package app.menu

sealed interface MenuEffect {

    data class CloseScreenWithResult(
        val item: MenuItem
    ) : MenuEffect
}
