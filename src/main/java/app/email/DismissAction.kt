/*
 * A singleton action with no data, usable wherever an Action is accepted.
 */
package app.email

import app.mvi.Action

object DismissAction : Action
