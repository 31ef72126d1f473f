/*
 * A profile action with no payload, dispatched as a plain Action.
 */
package app.profile2

import app.mvi.Action

data object Refresh : Action
