/*
 * Challenges screen state: an optional filter source, paged items keyed by String, and the screen
 * name.
 */
package challenges

import app.paging.PagingState
import challenge.model.ChallengeFilter
import app.mvi.UiState2
import us.calrivo.challenges.domain.ChallengeItem

internal data class ChallengesState(
    val challengeSource: ChallengeFilter?,
    val pagingState: PagingState<String, ChallengeItem>,
    val screenName: String
) : UiState2
