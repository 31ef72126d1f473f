/*
 * One-off UI effects for navigating to the EULA or home.
 */
package welcome

import app.mvi.UiEffect

sealed interface NavigationEffect : UiEffect {
    data object GoToEula : NavigationEffect
    data object GoHome : NavigationEffect
}
