/*
 * Action carrying the edited comment text once the edit is confirmed.
 */
package app.modules

import app.mvi.Action

data class EditCommentConfirmed(val commentText: String) : Action
