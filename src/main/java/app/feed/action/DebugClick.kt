/*
 * Payload-free singleton action for the debug entry point, holding no state.
 */
package app.feed.action

import app.mvi.Action

data object DebugClick : Action
