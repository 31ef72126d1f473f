/*
 * Starts a fresh challenge search when the query or sort differs from the previous one. It first
 * emits StartLoadNewTopicData with the new query, sort, status and empty-search flag. It then
 * either stops at StartSearchResult for a blank query, or fetches with the status and sort filter
 * and reports the mapped items. An empty result also ends in StartSearchResult, and a non-empty
 * one gives LoadFinished. A CommonException yields ResetSearchResult, and this handler dispatches
 * no screen events.
 */
package sideeffect3

import app.repository.api.RepositoryList
import challenge.model.ChallengeFilter
import ralsaria.SearchTabItemDomainToControllerMapper
import ralsaria.toSearchEntity
import ralsaria.toSortStatusEntity
import discovery.challenges.search.ChallengeSearchAction
import discovery.challenges.search.ChallengeSearchResult
import challenge.repository.ChallengeRepository
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect
import us.calrivo.challenges.domain.ChallengeItem
import us.calrivo.challenges.domain.toChallengeItem
import us.calrivo.entity.ChallengeEntity
import us.calrivo.entity.exceptions.CommonException

class SearchNewTopicDataWithEmptySideEffect(
    val getChallengesUseCase: ChallengeRepository,
    val searchTabItemDomainToControllerMapper: SearchTabItemDomainToControllerMapper,
) : TypedSideEffect<ChallengeSearchAction.SearchNewTopicData, ChallengeSearchResult> {

    override fun actionClass(): Class<ChallengeSearchAction.SearchNewTopicData> =
        ChallengeSearchAction.SearchNewTopicData::class.java


    override suspend fun handle(
        triggeringAction: ChallengeSearchAction.SearchNewTopicData,
        produceNextActionReference: ProduceNextActionReference<ChallengeSearchResult>,
    ) {
        // Выходим если в наборе данных без изменений
        if (triggeringAction.query == triggeringAction.previousQuery &&
            triggeringAction.challengeSort == triggeringAction.previousChallengeSort
        ) {
            // Nothing is emitted on this path, so a repeated action with the same query and sort
            // leaves state untouched.
            return

        }

        try {
            // The new parameters are reported before the early exit and the request, so state
            // records them even when no fetch follows.
            produceNextActionReference(
                ChallengeSearchResult.StartLoadNewTopicData(
                    topic = triggeringAction.query,
                    challengeSort = triggeringAction.challengeSort,
                    challengeStatus = triggeringAction.challengeStatus,
                    needEmptySearch = triggeringAction.needEmptySearch,
                )
            )

            // For example, query "" with needEmptySearch false stops here with no request, while
            // query "" with needEmptySearch true goes on to fetch.
            if (triggeringAction.query.isEmpty() && !triggeringAction.needEmptySearch) {
                produceNextActionReference(ChallengeSearchResult.StartSearchResult)
                return
            }

            val entities = getChallengesUseCase.getChallenges(
                ChallengeFilter.ByParameters(
                    status = triggeringAction.challengeStatus.toSortStatusEntity(),
                    sortType = triggeringAction.challengeSort.toSearchEntity()
                ),
                pageToken = null
            )
            // The result list is built from the source list so it keeps its paging data
            val items = entities.mapTo(
                RepositoryList<ChallengeItem>(entities.size, entities),
                ChallengeEntity::toChallengeItem
            )

            produceNextActionReference(
                if (items.isEmpty()) {
                    ChallengeSearchResult.StartSearchResult
                } else {
                    ChallengeSearchResult.LoadFinished(items)
                }
            )
        } catch (e: CommonException) {
            // A CommonException from the request or the mapping ends in a reset. The
            // StartLoadNewTopicData already emitted is not withdrawn.
            produceNextActionReference(ChallengeSearchResult.ResetSearchResult)
        }
    }
}
