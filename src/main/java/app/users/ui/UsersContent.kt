package app.users.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.mvi.Action
import app.store.JetpackStatefulStore
import app.users.UserProfileIntent
import app.users.UsersIntent
import app.users.UsersState
import navigation.bar.ui.NavigationBar
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen
import us.calrivo.users.ui.UsersScreen

/**
 * Stateless content for the Users screen.
 *
 * @param usersStore The store instance for managing users state.
 * @param sendExternal Function to send external intents.
 */
@Composable
internal fun UsersRoute(
    usersStore: JetpackStatefulStore<Action, UsersState, UserProfileIntent>,
    sendExternal: (UsersIntent) -> Unit,
) {
    StatelessContentScreen(
        topBar = {
            // The bar's back arrow leaves the list through the Back intent.
            NavigationBar(
                title = stringResource(R.string.users),
                isTransparent = false,
                onBackClick = { sendExternal(UsersIntent.Back) },
            )
        },
    ) {
        // The store and external sender are passed through unchanged to the screen body.
        UsersScreen(usersStore, sendExternal)
    }
}
