/*
 * Converts the search screen's challenge sort and status enums to domain entities, one constant to
 * its namesake. Status UNSPECIFIED has no domain match, so the status mapping returns a nullable
 * SortStatusEntity.
 */
package ralsaria

import us.calrivo.app.discovery.search.challenges.controller.entity.ChallengeSort
import us.calrivo.app.discovery.search.challenges.controller.entity.ChallengeStatus
import us.calrivo.challenge.domain.entity.SearchChallengeEntity
import us.calrivo.challenge.domain.entity.SortStatusEntity

/**
 * No else branch: adding a ChallengeSort constant breaks compilation until it is mapped here.
 */
fun ChallengeSort.toSearchEntity(): SearchChallengeEntity = when (this) {
    ChallengeSort.POPULAR -> SearchChallengeEntity.POPULAR
    ChallengeSort.MORE_MONEY -> SearchChallengeEntity.MORE_MONEY
    ChallengeSort.LESS_MONEY -> SearchChallengeEntity.LESS_MONEY
    ChallengeSort.MORE_MEMBERS -> SearchChallengeEntity.MORE_MEMBERS
    ChallengeSort.LESS_MEMBERS -> SearchChallengeEntity.LESS_MEMBERS
}

fun ChallengeStatus.toSortStatusEntity(): SortStatusEntity? = when (this) {
    ChallengeStatus.CREATED -> SortStatusEntity.CREATED
    ChallengeStatus.STARTED -> SortStatusEntity.STARTED
    ChallengeStatus.FINISHED -> SortStatusEntity.FINISHED
    ChallengeStatus.VOTING -> SortStatusEntity.VOTING
    // Callers must handle null, since UNSPECIFIED yields no entity.
    ChallengeStatus.UNSPECIFIED -> null
}
