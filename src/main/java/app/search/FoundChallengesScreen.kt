/*
 * Shows challenge search results from a store's state and picks which empty-state title and
 * description to show. It collects the state, decides whether the search is invalid, and maps that
 * to two string resources. It then passes those resources, the state, the formatter, the click
 * callback and the store's send action to the shared challenges content, inside a full-size themed
 * box.
 */
package app.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.R
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import theme.AppTheme
import challenges.ChallengesAction
import challenges.ChallengesState
import challenge.model.ChallengeFilter
import challenges.ui.Content as Challenges
import challenges.ui.ChallengesFormatter
import app.paging.PagingState
import app.mvi.Action

@Composable
internal fun renderFoundChallenges(
    store: JetpackStatefulStore<Action, ChallengesState, *>,
    challengesFormatter: ChallengesFormatter,
    onChallengeClick: (String) -> Unit
) {
    val state by store.collectState()
    // The cast throws ClassCastException at composition if the store's send action is not a
    // StoreLambda.
    val sendAction = store.getSendAction() as StoreLambda
    // A text search with an empty query and empty content counts as an invalid search
    val isInvalidSearchState = remember(state) {
        val currentState = state
        // Kept in a local val so the ByText check smart-casts it and source.text can be read.
        val source = currentState.challengeSource
        source is ChallengeFilter.ByText &&
            currentState.pagingState.contentState is PagingState.ContentState.Empty &&
            source.text.isEmpty()
    }
    // Both resources depend only on the flag. A ByText source with text "" and Empty content gives
    // the invalid-search title and the keyword hint. Text "abc" with Empty content gives the
    // nothing-found title and the category hint.
    val emptyTitle = remember(isInvalidSearchState) {
        if (isInvalidSearchState) R.string.feature_challenge_feed_invalid_search_title else R.string.feature_challenge_feed_nothing_found_title
    }
    val emptyDescription = remember(isInvalidSearchState) {
        if (isInvalidSearchState) R.string.feature_challenge_feed_please_try_another_keyword else R.string.feature_challenge_feed_please_try_another_category
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.palette.background)
            .padding(top = AppTheme.dimensions.screenTopPadding)
    ) {
        Challenges(emptyTitle, emptyDescription, state, challengesFormatter, onChallengeClick, sendAction)
    }
}
