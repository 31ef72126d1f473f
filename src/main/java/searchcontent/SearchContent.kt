/*
 * Builds the search screen body from the search store's state. The state is collected as Compose
 * state, so every new store state recomposes this function. The store's send action is reused for
 * the field's callbacks and passed down to the tabs together with the tab layout state.
 */
package searchcontent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.search.SearchTabs
import app.store.StoreLambda
import app.ui.SearchBarTextField
import app.ui.callbacks.ClickActionLambda
import app.ui.callbacks.SearchStores
import app.ui.callbacks.TextChangeLambda
import challenges.ui.ChallengesFormatter
import tablayout.TabHeader
import tablayout.TabLayoutState
import theme.AppTheme
import us.calrivo.app.R
import us.calrivo.search.controller.SearchTabEntity

/**
 * The search body: the search field on top (typing sends the query to the search store, which
 * hands it on to every tab) and the result tabs in the order the search store gives.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun SearchStores.SearchContent(challengeFormatter: ChallengesFormatter) {
    // Delegated read: every new store state recomposes this function.
    val state by searchStore.collectState()
    // Unchecked cast. The callbacks below and SearchTabs all send through this one action.
    val sendAction = searchStore.getSendAction() as StoreLambda
    // The store puts the selected tab first, so the pager starts on page 0.
    val tabLayoutState = remember(state.tabs) {
        // Keyed on state.tabs, so an unchanged tab list keeps the layout state, while a changed
        // list rebuilds it and resets it to page 0. For example, [VIDEOS, USERS] gives two text
        // headers, profile_tab_videos and users.
        TabLayoutState(0, state.tabs.map { TabHeader.TextHeader(it.titleRes()) })
    }
    AppTheme {
        Column(Modifier.fillMaxSize().background(AppTheme.palette.background)) {
            // Both callbacks are remembered on sendAction, so the field gets the same lambda
            // instances across recompositions until the action changes.
            SearchBarTextField(
                value = state.searchQuery,
                onValueChange = remember(sendAction) { TextChangeLambda(sendAction, 0) } as (String) -> Unit,
                modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.screenTopPadding),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(),
                placeholder = stringResource(R.string.search),
                onClearClick = remember(sendAction) { ClickActionLambda(sendAction, 0) } as () -> Unit,
            )
            // Gets the receiver stores and the same layout state, so the pager and the headers
            // stay in step.
            SearchTabs(this@SearchContent, challengeFormatter, sendAction, tabLayoutState)
        }
    }
}

/**
 * Exhaustive over the enum with no else branch, so adding a tab value fails compilation until it
 * is mapped here.
 */
private fun SearchTabEntity.titleRes(): Int = when (this) {
    SearchTabEntity.VIDEOS -> R.string.profile_tab_videos
    SearchTabEntity.CHALLENGES -> R.string.profile_tab_user_challenges
    SearchTabEntity.USERS -> R.string.users
}
