/*
 * Action identifying a clicked user by id only, without the full entity.
 */
package app.users

import app.mvi.Action

data class UserClick(
    val userId: String,
) : Action
