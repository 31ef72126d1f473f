/*
 * Actions for the challenges screen: setup with a filter, paging, opening by id and search.
 */
package challenges

import app.paging.PagingAction
import challenge.model.ChallengeFilter
import app.mvi.Action

sealed class ChallengesAction : Action {
    data class Initialize(
        val challengesSourceEntity: ChallengeFilter,
    ) : ChallengesAction()
    data class Paging(val pagingAction: PagingAction) : ChallengesAction()
    /**
     * Open is not a data class, so two instances with the same id compare unequal.
     */
    class Open(val id: String) : ChallengesAction()
    data class Search(val query: String) : ChallengesAction()
}
