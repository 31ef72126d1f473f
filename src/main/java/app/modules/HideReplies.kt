/*
 * Action carrying the id of the comment whose replies should be hidden.
 */
package app.modules

import app.mvi.Action

data class HideReplies(val commentId: String) : Action
