/*
 * Reloads the challenge list for the action's status and sort when a refresh is requested. It
 * first emits RetryResult, then queries the repository with no page token and maps the entities
 * into a ChallengeItem list. An empty list yields StartSearchResult, and a non-empty one yields
 * LoadFinished. On a CommonException it dispatches a retry event to the screen and then emits
 * ClearResultsResult.
 */
package sideeffect3

import app.repository.api.RepositoryList
import challenge.model.ChallengeFilter
import ralsaria.SearchTabItemDomainToControllerMapper
import ralsaria.toSearchEntity
import ralsaria.toSortStatusEntity
import discovery.challenges.search.ChallengeSearchAction
import discovery.challenges.search.ChallengeSearchEvent
import discovery.challenges.search.ChallengeSearchResult
import app.mvi.EffectHandler
import challenge.repository.ChallengeRepository
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect
import us.calrivo.challenges.domain.ChallengeItem
import us.calrivo.challenges.domain.toChallengeItem
import us.calrivo.entity.ChallengeEntity
import us.calrivo.entity.exceptions.CommonException

class SearchNewTopicDataSideEffect(
    val getChallengesUseCase: ChallengeRepository,
    val searchTabItemDomainToControllerMapper: SearchTabItemDomainToControllerMapper,
    val eventsDispatcher: EffectHandler<ChallengeSearchEvent>,
) : TypedSideEffect<ChallengeSearchAction.RefreshTopicData, ChallengeSearchResult> {

    override fun actionClass(): Class<ChallengeSearchAction.RefreshTopicData> =
        ChallengeSearchAction.RefreshTopicData::class.java


    override suspend fun handle(
        triggeringAction: ChallengeSearchAction.RefreshTopicData,
        produceNextActionReference: ProduceNextActionReference<ChallengeSearchResult>,
    ) {
        try {
            // This is reported before the request starts, so it always comes first, even when the
            // request then fails.
            produceNextActionReference(ChallengeSearchResult.RetryResult)

            // Unlike the load-more handler, this passes no page token, so the request does not
            // continue from a page token.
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

            // For example, zero returned entities give StartSearchResult rather than a
            // LoadFinished with an empty list.
            produceNextActionReference(
                if (items.isEmpty()) {
                    ChallengeSearchResult.StartSearchResult
                } else {
                    ChallengeSearchResult.LoadFinished(items)
                }
            )
        } catch (e: CommonException) {
            // Here the event is dispatched before the result is emitted, which is the reverse of
            // the load-more handler's failure order.
            eventsDispatcher.handleEffect(ChallengeSearchEvent.ScreenRetryEvent)
            produceNextActionReference(ChallengeSearchResult.ClearResultsResult)
        }
    }
}
