/*
 * Action carrying the id of the comment to delete, plus an optional parent comment id.
 */
package app.modules

import app.mvi.Action

data class DeleteClick(val commentId: String, val parentCommentId: String?) : Action
