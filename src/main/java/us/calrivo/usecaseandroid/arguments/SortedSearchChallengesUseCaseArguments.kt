/*
 * Carries the inputs of a sorted challenge search as UseCase.Arguments: whether an empty query is
 * searched, the sort order, a status filter and a nullable page token.
 */
package us.calrivo.usecaseandroid.arguments

import usecase.UseCase

data class SortedSearchChallengesUseCaseArguments(
    val needEmptyQuerySearch: Boolean,
    val challengeSortType: ChallengeSortType,
    val challengeStatus: ChallengeStatus,
    val nextPageToken: String?,
) : UseCase.Arguments {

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
