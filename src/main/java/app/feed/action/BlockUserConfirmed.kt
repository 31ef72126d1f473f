/*
 * Action carrying only the user id, as a string, to block.
 */
package app.feed.action

import app.mvi.Action

data class BlockUserConfirmed(
    val userId: String
) : Action
