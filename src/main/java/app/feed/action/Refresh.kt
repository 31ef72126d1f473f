/*
 * A stateless Action; as a data object, exactly one instance exists.
 */
package app.feed.action

import app.mvi.Action

data object Refresh : Action
