/*
 * Action carrying the id of the comment whose replies should be loaded.
 */
package app.modules

import app.mvi.Action

data class LoadReplies(val commentId: String) : Action
