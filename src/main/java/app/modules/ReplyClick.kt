/*
 * Action carrying the whole CommentUiEntity being replied to.
 */
package app.modules

import comments2.CommentUiEntity
import app.mvi.Action

data class ReplyClick(val comment: CommentUiEntity) : Action
