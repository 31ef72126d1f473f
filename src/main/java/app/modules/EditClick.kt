/*
 * Action carrying the whole CommentUiEntity chosen for editing.
 */
package app.modules

import comments2.CommentUiEntity
import app.mvi.Action

data class EditClick(val comment: CommentUiEntity) : Action
