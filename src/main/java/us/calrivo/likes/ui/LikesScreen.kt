/*
 * Renders the likes screen by calling applySystemBarColors with null and then handing the users
 * store and external navigation callback to UsersRoute.
 */
package us.calrivo.likes.ui

import androidx.compose.runtime.Composable
import app.store.JetpackStatefulStore
import app.mvi.Action
import app.ui.compose.applySystemBarColors
import app.users.ui.UsersRoute
import app.users.UserProfileIntent
import app.users.UsersIntent
import app.users.UsersState

@Composable
internal fun LikesScreen(
    usersStore: JetpackStatefulStore<Action, UsersState, UserProfileIntent>,
    sendExternal: (UsersIntent) -> Unit
) {
    applySystemBarColors(null)
    // Both arguments pass through unchanged, and this composable keeps no state of its own.
    UsersRoute(usersStore, sendExternal)
}
