package app.modules

import app.mvi.Action
import comments2.CommentUiEntity

/**
 * A tap on a comment of the comments list; carries the comment as shown.
 */
data class CommentClick(val comment: CommentUiEntity) : Action
