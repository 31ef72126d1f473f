/*
 * A sealed set of navigation effects: going home, or opening a link whose string appears in the
 * toString output.
 */
package app.eula.state

import app.mvi.UiEffect

sealed interface NavigationAction : UiEffect {
    data object GoHomeAction : NavigationAction {
        override fun toString(): String = "GoHome"
    }

    data class OpenLinkAction(val link: String) : NavigationAction {
        override fun toString(): String = "OpenLink(link=$link)"
    }
}
