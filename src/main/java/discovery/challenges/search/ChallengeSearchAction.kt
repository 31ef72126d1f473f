/*
 * Defines the inputs the challenge search screen can send: a refresh, a new search, the next page,
 * a sort and status change, and an item click. Each search case carries the query, sort and
 * status. The paging cases also carry a nullable nextPageToken, and SearchNewTopicData carries the
 * previous query and sort as well.
 */
package discovery.challenges.search

import app.mvi.Action
import us.calrivo.app.discovery.search.challenges.controller.entity.ChallengeSort
import us.calrivo.app.discovery.search.challenges.controller.entity.ChallengeStatus

sealed class ChallengeSearchAction : Action {
    /**
     * nextPageToken defaults to null, so a refresh built without one carries no page token.
     */
    data class RefreshTopicData(
        val needEmptySearch: Boolean,
        val query: String,
        val challengeSort: ChallengeSort,
        val challengeStatus: ChallengeStatus,
        val nextPageToken: String? = null,
    ) : ChallengeSearchAction()

    data class SearchNewTopicData(
        val needEmptySearch: Boolean,
        val query: String,
        val challengeSort: ChallengeSort,
        val challengeStatus: ChallengeStatus,
        val previousQuery: String,
        val previousChallengeSort: ChallengeSort?
    ) : ChallengeSearchAction()

    /**
     * nextPageToken is nullable here but has no default, so every caller must pass it.
     */
    data class SearchMoreTopicData(
        val query: String,
        val challengeSort: ChallengeSort,
        val challengeStatus: ChallengeStatus,
        val nextPageToken: String?
    ) : ChallengeSearchAction()

    data class OnChallengeSearchTypeSelected(
        val challengeSort: ChallengeSort,
        val challengeStatus: ChallengeStatus
    ) : ChallengeSearchAction()

    data class ClickOnChallengeItem(val itemId: String) : ChallengeSearchAction()
}
