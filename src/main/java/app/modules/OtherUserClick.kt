/*
 * Action carrying the id of the other user that was clicked.
 */
package app.modules

import app.mvi.Action

data class OtherUserClick(val userId: String) : Action
