/*
 * Builds the user-connections screen as a navigation bar titled with the user name above a tab
 * area drawn by renderTabs. The back press sends UsersIntent.Back through sendExternal. The tab
 * state and both stores pass through unchanged, so this composable keeps no state of its own.
 */
package app.userconnections.ui

import androidx.compose.runtime.Composable
import app.mvi.Action
import navigation.bar.ui.NavigationBar
import app.store.JetpackStatefulStore
import tablayout.TabLayoutState
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen
import app.users.UserProfileIntent
import app.users.UsersIntent
import app.users.UsersState

@Composable
internal fun renderContent(
    userName: String,
    subscriptionStore: JetpackStatefulStore<Action, UsersState, UserProfileIntent>,
    subscribersStore: JetpackStatefulStore<Action, UsersState, UserProfileIntent>,
    state: TabLayoutState,
    sendExternal: (UsersIntent) -> Unit
) {

    // The back click only forwards an intent, so what happens on back is left to whoever supplies
    // sendExternal.
    StatelessContentScreen(
        topBar = {
            NavigationBar(
                title = userName,
                onBackClick = { sendExternal(UsersIntent.Back) }
            )
        },
        content = {
            renderTabs(
                state,
                subscriptionStore,
                subscribersStore,
                sendExternal
            )
        }
    )
}
