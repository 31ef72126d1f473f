/*
 * Holds everything the challenge search screen renders: the loaded list, the current and previous
 * sort, the status and topic, and one Boolean per panel. The reducer only replaces it through
 * copy, and none of its branches changes screenName.
 */
package discovery.challenges.search

import app.repository.api.RepositoryList
import app.mvi.UiState2
import us.calrivo.app.discovery.search.challenges.controller.entity.ChallengeSort
import us.calrivo.app.discovery.search.challenges.controller.entity.ChallengeStatus
import us.calrivo.challenges.domain.ChallengeItem

data class SearchChallengeState(
    val result: RepositoryList<ChallengeItem>,
    val previousSearchChallengeSort: ChallengeSort?,
    val searchChallengeSort: ChallengeSort,
    val searchChallengeStatus: ChallengeStatus,
    val topic: String,

    val resultVisible: Boolean,

    val refreshVisible: Boolean,
    val refreshEnabled: Boolean,

    val loadingVisible: Boolean,
    val loadMoreVisible: Boolean,

    val errorLoadingVisible: Boolean,
    val errorEmptyResultVisible: Boolean,

    val needEmptySearch: Boolean,

    val screenName: String,
) : UiState2
