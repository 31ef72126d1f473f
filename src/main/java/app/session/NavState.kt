/*
 * Closed set of two navigation destinations, Home and Eula.
 */
package app.session

sealed class NavState {
    data object Home : NavState()

    data object Eula : NavState()
}
