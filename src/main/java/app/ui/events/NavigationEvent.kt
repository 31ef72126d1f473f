/*
 * Closed set of one-off navigation effects, either going back or opening a URL, so a when over
 * them stays exhaustive.
 */
package app.ui.events

import app.mvi.UiEffect

sealed interface NavigationEvent : UiEffect {
    data object NavigateBack : NavigationEvent

    data class OpenBrowser(val url: String) : NavigationEvent
}
