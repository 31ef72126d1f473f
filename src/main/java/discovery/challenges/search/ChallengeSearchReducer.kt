/*
 * Turns the current search screen state and one ChallengeSearchResult into the next state,
 * building each new state with copy. Each branch sets the flags for the list, the refresh control,
 * the loading and load-more spinners and the two error views, so which panels show depends on the
 * latest result. Only the new-topic and type-change branches set search parameters. Only the three
 * finish branches put a new list into state.
 */
package discovery.challenges.search

import app.repository.api.RepositoryLists.plus

/**
 * Being a function type, it can be passed wherever a (state, result) -> state function is
 * expected. The when below is exhaustive over the sealed result type, so a new result subtype will
 * not compile until it gets a branch here.
 */
class ChallengeSearchReducer : (SearchChallengeState, ChallengeSearchResult) -> SearchChallengeState {


    override fun invoke(state: SearchChallengeState, result: ChallengeSearchResult): SearchChallengeState {
        return when (result) {
            is ChallengeSearchResult.StartSearchResult -> {
                // The empty-result message shows when empty searches are allowed or a topic is
                // already set. With needEmptySearch false and an empty topic it stays hidden, and
                // every other panel is off as well.
                state.copy(
                    resultVisible = false,
                    refreshVisible = false,
                    refreshEnabled = true,
                    loadingVisible = false,
                    loadMoreVisible = false,
                    errorLoadingVisible = false,
                    errorEmptyResultVisible = state.needEmptySearch || state.topic.isNotEmpty()
                )
            }

            is ChallengeSearchResult.StartLoadNewTopicData -> {
                // Inside copy, state.searchChallengeSort still reads the old value, so
                // previousSearchChallengeSort receives the sort in effect before this search.
                // Refresh stays disabled while the loading spinner runs.
                state.copy(
                    previousSearchChallengeSort = state.searchChallengeSort,
                    searchChallengeSort = result.challengeSort,
                    searchChallengeStatus = result.challengeStatus,
                    topic = result.topic,
                    resultVisible = true,
                    refreshVisible = false,
                    refreshEnabled = false,
                    loadingVisible = true,
                    loadMoreVisible = false,
                    errorLoadingVisible = false,
                    errorEmptyResultVisible = false,
                    needEmptySearch = result.needEmptySearch
                )
            }

            is ChallengeSearchResult.ResetSearchResult -> {
                // Changes only the refresh and load-more flags; the list, the loading spinner and
                // the error views keep whatever the previous result set.
                state.copy(
                    refreshVisible = false,
                    refreshEnabled = true,
                    loadMoreVisible = false
                )
            }

            is ChallengeSearchResult.LoadFinished -> {
                // Replaces the list with the loaded one and hides every spinner and error view.
                state.copy(
                    result = result.result,
                    resultVisible = true,
                    refreshVisible = false,
                    refreshEnabled = true,
                    loadingVisible = false,
                    loadMoreVisible = false,
                    errorLoadingVisible = false,
                    errorEmptyResultVisible = false
                )
            }

            is ChallengeSearchResult.UpdateFinished -> {
                // Sets the same flags as LoadFinished; both replace the whole list rather than
                // appending to it.
                state.copy(
                    result = result.result,
                    resultVisible = true,
                    refreshVisible = false,
                    refreshEnabled = true,
                    loadingVisible = false,
                    loadMoreVisible = false,
                    errorLoadingVisible = false,
                    errorEmptyResultVisible = false
                )
            }

            is ChallengeSearchResult.CancelSearchResult -> {
                // Keeps the list already in state and returns to the idle list layout, turning off
                // the spinner an earlier loading result switched on.
                state.copy(
                    result = state.result,
                    resultVisible = true,
                    refreshVisible = false,
                    refreshEnabled = true,
                    loadingVisible = false,
                    loadMoreVisible = false,
                    errorLoadingVisible = false,
                    errorEmptyResultVisible = false
                )
            }

            is ChallengeSearchResult.RetryResult -> {
                // Shows the refresh control but leaves resultVisible and both error flags
                // untouched, so an error view set earlier stays on screen.
                state.copy(
                    refreshVisible = true,
                    refreshEnabled = true,
                    loadingVisible = false,
                    loadMoreVisible = false,
                )
            }

            is ChallengeSearchResult.LoadMoreStartedResult -> {
                // Only the load-more spinner turns on; the main loading spinner stays off and the
                // current list stays visible.
                state.copy(
                    resultVisible = true,
                    refreshVisible = false,
                    refreshEnabled = true,
                    loadingVisible = false,
                    loadMoreVisible = true,
                    errorLoadingVisible = false,
                    errorEmptyResultVisible = false
                )
            }

            is ChallengeSearchResult.LoadMoreFinished -> {
                // Combines the existing list, as the left operand, with the new page through the
                // plus operator imported from RepositoryLists.
                state.copy(
                    result = state.result + result.result,
                    resultVisible = true,
                    refreshVisible = false,
                    refreshEnabled = true,
                    loadingVisible = false,
                    loadMoreVisible = false,
                    errorLoadingVisible = false,
                    errorEmptyResultVisible = false
                )
            }

            is ChallengeSearchResult.ClearResultsResult -> {
                // Hides the list and shows the loading error view; the loaded items themselves
                // stay in state.
                state.copy(
                    resultVisible = false,
                    refreshVisible = false,
                    refreshEnabled = true,
                    loadingVisible = false,
                    loadMoreVisible = false,
                    errorLoadingVisible = true,
                    errorEmptyResultVisible = false
                )
            }

            is ChallengeSearchResult.OnChallengeSearchTypeChanged -> {
                // Only the sort changes here, while status and topic keep their current values. As
                // with a new topic, the old sort is saved to previousSearchChallengeSort, and the
                // spinner starts with refresh disabled.
                state.copy(
                    previousSearchChallengeSort = state.searchChallengeSort,
                    searchChallengeSort = result.challengeSort,

                    resultVisible = true,
                    refreshVisible = false,
                    refreshEnabled = false,
                    loadingVisible = true,
                    loadMoreVisible = false,

                    errorLoadingVisible = false,
                    errorEmptyResultVisible = false
                )
            }
        }
    }
}
