/*
 * Reacts to a newly selected search type. It reports the new sort at once, then loads challenges
 * filtered by the selected status and sort. It reports the mapped items, or StartSearchResult when
 * nothing matches. After a short pause it dispatches ScreenClosedEvent. A CommonException raised
 * anywhere in the try block ends in ResetSearchResult instead.
 */
package sideeffect3

import challenge.model.ChallengeFilter
import challenge.repository.ChallengeRepository
import ralsaria.SearchTabItemDomainToControllerMapper
import ralsaria.toSearchEntity
import ralsaria.toSortStatusEntity
import kotlinx.coroutines.delay
import discovery.challenges.search.ChallengeSearchAction
import discovery.challenges.search.ChallengeSearchEvent
import discovery.challenges.search.ChallengeSearchResult
import app.mvi.EffectHandler
import app.repository.api.RepositoryList
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect
import us.calrivo.challenges.domain.toChallengeItem
import us.calrivo.entity.exceptions.CommonException

class OnChallengeSearchTypeSelectedSideEffect(
    private val getChallengesUseCase: ChallengeRepository,
    private val searchTabItemDomainToControllerMapper: SearchTabItemDomainToControllerMapper,
    private val eventsDispatcher: EffectHandler<ChallengeSearchEvent>,
) : TypedSideEffect<ChallengeSearchAction.OnChallengeSearchTypeSelected, ChallengeSearchResult> {

    override fun actionClass() = ChallengeSearchAction.OnChallengeSearchTypeSelected::class.java

    override suspend fun handle(action: ChallengeSearchAction.OnChallengeSearchTypeSelected, produceResult: ProduceNextActionReference<ChallengeSearchResult>) {
        try {
            // The sort change is published before loading, so it is reported even when the load
            // then fails.
            produceResult(ChallengeSearchResult.OnChallengeSearchTypeChanged(action.challengeSort))
            val challenges = getChallengesUseCase.getChallenges(
                ChallengeFilter.ByParameters(
                    status = action.challengeStatus.toSortStatusEntity(),
                    sortType = action.challengeSort.toSearchEntity()
                ),
                null
            )
            // Each entity is converted with toChallengeItem into a RepositoryList, which is built
            // from the source list's size and the source list.
            val mapped = challenges.mapTo(RepositoryList(challenges.size, challenges)) { entity ->
                entity.toChallengeItem()
            }
            // An empty list, such as no challenges for the chosen status, yields StartSearchResult
            // rather than a LoadFinished with no items.
            val result = if (mapped.isEmpty()) {
                ChallengeSearchResult.StartSearchResult
            } else {
                ChallengeSearchResult.LoadFinished(mapped)
            }
            produceResult(result)
            // Waits 100 ms after publishing the result before dispatching the close event.
            delay(100)
            eventsDispatcher.handleEffect(ChallengeSearchEvent.ScreenClosedEvent)
        } catch (e: CommonException) {
            // Only CommonException is caught here; after it the search is reset and the close
            // event is not dispatched.
            produceResult(ChallengeSearchResult.ResetSearchResult)
        }
    }
}
