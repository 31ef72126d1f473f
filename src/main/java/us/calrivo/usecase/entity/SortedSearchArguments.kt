/*
 * An immutable value that implements SearchArguments and carries a sort order, a status filter, an
 * empty-query flag and an optional page token. Data class equality compares all four fields.
 */
package us.calrivo.usecase.entity

import search.SearchArguments

data class SortedSearchArguments(
    val needEmptyQuerySearch: Boolean,
    val challengeSortType: ChallengeSortType,
    val challengeStatus: ChallengeStatus,
    val nextPageToken: String?
) : SearchArguments {

    enum class ChallengeSortType {
        POPULAR,
        MORE_MONEY,
        LESS_MONEY,
        MORE_MEMBERS,
        LESS_MEMBERS
    }

    enum class ChallengeStatus {
        CREATED,
        STARTED,
        VOTING,
        FINISHED,
        UNSPECIFIED
    }
}
