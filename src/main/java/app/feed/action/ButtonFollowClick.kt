/*
 * Payload-free singleton action; a data object also prints its name readably.
 */
package app.feed.action

import app.mvi.Action

data object ButtonFollowClick : Action
