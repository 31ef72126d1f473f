/*
 * Collects a profile screen's intent channel and handles each intent in one of two ways. Opening
 * another user and going back both leave the screen as UsersIntent values passed to sendExternal.
 * Common errors are shown in place as a snackbar on the given host state, tagged with screenName.
 */
package app.events

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.errors.ExceptionSnackbarHandler
import app.store.EventChannel
import app.users.UserProfileIntent
import app.users.UsersIntent
import androidx.compose.material3.SnackbarHostState

@Composable
internal fun EventHandler(
    eventDispatcher: EventChannel<UserProfileIntent>,
    snackbarHostState: SnackbarHostState,
    sendExternal: (UsersIntent) -> Unit,
    screenName: String,
) {
    // The context is read here in composable code so the collector lambda below can pass it to the
    // snackbar handler.
    val context = LocalContext.current

    eventDispatcher.collectOnUi { event ->
        when (event) {
            is UserProfileIntent.OpenOtherUserProfile -> {
                // Only the user id is carried over; the intent is re-wrapped as a UsersIntent for
                // the caller.
                sendExternal(
                    UsersIntent.OpenOtherUser(event.userId)
                )
            }

            is UserProfileIntent.ShowCommonError -> {
                // The exception, the host state and the screen name are handed over together, so
                // the snackbar is shown on this screen's host.
                ExceptionSnackbarHandler.handleException(
                    snackbarHostState = snackbarHostState,
                    exception = event.e,
                    context = context,
                    screenName = screenName
                )
            }

            // Back is sent outward as a request to open the user's own profile.
            UserProfileIntent.Back -> {
                sendExternal(
                    UsersIntent.OpenMyProfile
                )
            }
        }
    }
}
