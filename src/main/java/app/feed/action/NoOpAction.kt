/*
 * A plain object, not a data object, so toString prints no readable name.
 */
package app.feed.action

import app.mvi.Action

object NoOpAction : Action
