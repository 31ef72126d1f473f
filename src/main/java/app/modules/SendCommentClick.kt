/*
 * Action carrying the comment text to send when send is clicked.
 */
package app.modules

import app.mvi.Action

data class SendCommentClick(val commentText: String) : Action
