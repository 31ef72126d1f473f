/*
 * Handles a load-more request for the challenge search list. When the action carries a page token,
 * it announces the start, fetches that page using the action's status and sort, maps each entity
 * to a ChallengeItem and reports the list as LoadMoreFinished. Results go through the supplied
 * producer in the order they are emitted. A CommonException becomes a cancel result followed by a
 * screen event.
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

class SearchMoreTopicDataSideEffect(
    val getChallengesUseCase: ChallengeRepository,
    val searchTabItemDomainToControllerMapper: SearchTabItemDomainToControllerMapper,
    val eventsDispatcher: EffectHandler<ChallengeSearchEvent>,
) : TypedSideEffect<ChallengeSearchAction.SearchMoreTopicData, ChallengeSearchResult> {

    /**
     * Declares the action type this side effect handles.
     */
    override fun actionClass(): Class<ChallengeSearchAction.SearchMoreTopicData> =
        ChallengeSearchAction.SearchMoreTopicData::class.java


    override suspend fun handle(
        triggeringAction: ChallengeSearchAction.SearchMoreTopicData,
        produceNextActionReference: ProduceNextActionReference<ChallengeSearchResult>,
    ) {
        try {
            // Without a token the handler returns before emitting anything, so no load-more start
            // is ever reported for that action.
            val nextPageToken = triggeringAction.nextPageToken ?: return
            // This is emitted before the suspend call, so state already shows loading while the
            // page is fetched.
            produceNextActionReference(ChallengeSearchResult.LoadMoreStartedResult)

            val entities = getChallengesUseCase.getChallenges(
                ChallengeFilter.ByParameters(
                    status = triggeringAction.challengeStatus.toSortStatusEntity(),
                    sortType = triggeringAction.challengeSort.toSearchEntity()
                ),
                pageToken = nextPageToken
            )
            // The result list is built from the source list so it keeps its paging data
            val items = entities.mapTo(
                RepositoryList<ChallengeItem>(entities.size, entities),
                ChallengeEntity::toChallengeItem
            )

            produceNextActionReference(
                ChallengeSearchResult.LoadMoreFinished(items)
            )
        } catch (e: CommonException) {
            // Cancel is emitted before ScreenLoadedEvent is dispatched. Exceptions other than
            // CommonException are not caught here and propagate out of handle.
            produceNextActionReference(ChallengeSearchResult.CancelSearchResult)
            eventsDispatcher.handleEffect(ChallengeSearchEvent.ScreenLoadedEvent)
        }
    }
}
