/*
 * Payload-free action, a separate type from the nested ScreenAction.CloseScreen object.
 */
package app.feed.action

import app.mvi.Action

data object CloseScreen : Action
