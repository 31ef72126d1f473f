/*
 * One-off navigation effect whose only case is Back.
 */
package nav

import app.mvi.UiEffect

sealed interface NavAction : UiEffect {
    data object Back : NavAction
}
