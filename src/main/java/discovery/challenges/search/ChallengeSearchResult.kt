/*
 * Lists the outcomes that ChallengeSearchReducer turns into new screen state. Objects stand for
 * transitions that need no data, and data classes carry search parameters or a loaded list. It
 * implements ViewState, while ChallengeSearchEvent implements UiEffect.
 */
package discovery.challenges.search

import app.repository.api.RepositoryList
import app.mvi.ViewState
import us.calrivo.app.discovery.search.challenges.controller.entity.ChallengeSort
import us.calrivo.app.discovery.search.challenges.controller.entity.ChallengeStatus
import us.calrivo.challenges.domain.ChallengeItem

sealed class ChallengeSearchResult : ViewState {

    /**
     * StartSearchResult and ResetSearchResult carry no data, so the reducer works out everything
     * from the current state.
     */
    object StartSearchResult : ChallengeSearchResult()
    object ResetSearchResult : ChallengeSearchResult()

    object LoadMoreStartedResult : ChallengeSearchResult()
    object RetryResult : ChallengeSearchResult()
    object ClearResultsResult : ChallengeSearchResult()

    object CancelSearchResult : ChallengeSearchResult()

    data class StartLoadNewTopicData(
        val topic: String,
        val challengeSort: ChallengeSort,
        val challengeStatus: ChallengeStatus,
        val needEmptySearch: Boolean
    ) : ChallengeSearchResult()

    data class OnChallengeSearchTypeChanged(val challengeSort: ChallengeSort) : ChallengeSearchResult()

    /**
     * LoadFinished, LoadMoreFinished and UpdateFinished have the same shape. The reducer replaces
     * the list for LoadFinished and UpdateFinished and appends to it for LoadMoreFinished.
     */
    data class LoadFinished(val result: RepositoryList<ChallengeItem>) : ChallengeSearchResult()

    data class LoadMoreFinished(val result: RepositoryList<ChallengeItem>) : ChallengeSearchResult()

    data class UpdateFinished(val result: RepositoryList<ChallengeItem>) : ChallengeSearchResult()
}
