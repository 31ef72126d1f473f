/*
 * Module-internal action carrying the user entity whose subscribe control was clicked.
 */
package app.users

import app.mvi.Action
import app.user.UserEntity

internal data class SubscribeClick(
    val userEntity: UserEntity
) : Action
