/*
 * Shows the user connections screen by building a tab layout from every TabPages entry and handing
 * it, the subscriptions and subscribers stores and the intent callback to the content renderer.
 */
package us.calrivo.user.connections.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.compose.applySystemBarColors
import app.mvi.Action
import app.store.JetpackStatefulStore
import tablayout.TabLayoutState
import tabs.rememberTabIndex
import app.userconnections.ui.renderContent as UserConnectionsContent
import app.users.UserProfileIntent
import app.users.UsersIntent
import app.users.UsersState
import us.calrivo.ui.entity.subscription.Subscription

@Composable
internal fun UserConnectionsScreen(
    currentTabProvider: () -> Subscription,
    userName: String,
    subscriptionsStore: JetpackStatefulStore<Action, UsersState, UserProfileIntent>,
    subscribersStore: JetpackStatefulStore<Action, UsersState, UserProfileIntent>,
    sendExternal: (UsersIntent) -> Unit,
) {
    // The start index is the ordinal of the provider's Subscription, so reordering the
    // Subscription constants changes which tab opens first.
    val currentTab = rememberTabIndex(currentTabProvider.invoke().ordinal)

    // With no keys, remember builds this state only once, so later provider values do not rebuild
    // it.
    val tabLayoutState = remember {
        TabLayoutState(
            currentTabIndex = currentTab,
            tabs = with(TabPages) { TabPages.entries.map { it.toTabLayoutUiEntity() } }
        )
    }

    applySystemBarColors(null)
    return UserConnectionsContent(
        userName = userName,
        subscriptionStore = subscriptionsStore,
        subscribersStore = subscribersStore,
        state = tabLayoutState,
        sendExternal = sendExternal,
    )
}
