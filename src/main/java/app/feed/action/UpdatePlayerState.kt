/*
 * An Action holding one Boolean flag; copy() can produce the opposite value.
 */
package app.feed.action

import app.mvi.Action

data class UpdatePlayerState(
    val ready: Boolean
) : Action
