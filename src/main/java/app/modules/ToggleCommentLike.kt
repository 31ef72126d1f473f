/*
 * Action carrying the comment id to like or unlike, plus an optional parent id.
 */
package app.modules

import app.mvi.Action

data class ToggleCommentLike(val commentId: String, val parentCommentId: String?) : Action
