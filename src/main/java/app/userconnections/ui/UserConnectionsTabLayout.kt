/*
 * Lays out the two connection lists as tabs below the theme's top content padding. Each page index
 * from TabLayout is mapped to a TabPages entry, and that entry picks which store feeds a shared
 * UsersScreen. Both pages send their intents through the same sendExternal.
 */
package app.userconnections.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import app.mvi.Action
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.store.JetpackStatefulStore
import tablayout.TabLayout
import tablayout.TabLayoutState
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.tablayout.TabLayoutStyle
import us.calrivo.user.connections.ui.TabPages
import us.calrivo.users.ui.UsersScreen
import app.users.UserProfileIntent
import app.users.UsersIntent
import app.users.UsersState

@Composable
internal fun renderTabs(
    state: TabLayoutState,
    subscriptionsStore: JetpackStatefulStore<Action, UsersState, UserProfileIntent>,
    subscribersStore: JetpackStatefulStore<Action, UsersState, UserProfileIntent>,
    sendExternal: (UsersIntent) -> Unit
) {

    Box(
        modifier = Modifier.padding(top = ThemedSurface.dimens.contentTopPadding),
        contentAlignment = Alignment.TopStart
    ) {

        // TabPages.entries[index] throws if the layout asks for an index past the last entry, so
        // the page count in state must not exceed the number of TabPages entries.
        TabLayout(
            tabLayoutState = state,
            style = TabLayoutStyle.PRIMARY
        ) { index ->
            when (TabPages.entries[index]) {
                TabPages.Subscriptions -> UsersScreen(
                    subscriptionsStore,
                    sendExternal
                )

                // Both pages use the same screen and differ only in which store's UsersState they
                // render.
                TabPages.Subscribers -> UsersScreen(
                    subscribersStore,
                    sendExternal
                )
            }
        }
    }
}
