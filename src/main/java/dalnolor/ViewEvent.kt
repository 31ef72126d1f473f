/*
 * Sealed view effect whose only case, ViewEventNone, carries no data.
 */
package dalnolor

import app.mvi.UiEffect

sealed interface ViewEvent : UiEffect {
    object ViewEventNone : ViewEvent
}
