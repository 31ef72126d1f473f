/*
 * Payload-free action; as a data object it is one shared instance.
 */
package app.feed.action

import app.mvi.Action

data object BlockIconClick : Action
