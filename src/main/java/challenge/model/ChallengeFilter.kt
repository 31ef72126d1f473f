/*
 * Sealed set of three challenge filters: by optional status plus sort type, by free text, or by
 * user id, so an exhaustive when must handle each.
 */
package challenge.model

import us.calrivo.challenge.domain.entity.SearchChallengeEntity
import us.calrivo.challenge.domain.entity.SortStatusEntity

sealed interface ChallengeFilter {

    data class ByParameters(
        val status: SortStatusEntity?,
        val sortType: SearchChallengeEntity,
    ) : ChallengeFilter

    data class ByText(
        val text: String
    ) : ChallengeFilter

    data class ByUserId(
        val userId: String
    ) : ChallengeFilter
}
