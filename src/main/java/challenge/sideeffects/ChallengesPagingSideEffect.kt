/*
 * Loads pages of challenges into ChallengesState through a ListPaginator, driven by paging
 * actions. handle first adjusts the stored page key and content state, then asks the paginator for
 * items. The paginator's onRequest reads the filter and key from the state holder and fetches a
 * page from the repository. It saves the returned next-page token back into state and converts the
 * results to ChallengeItem. The loading, error and success callbacks each write their part of
 * pagingState through the same holder, so the page key moves between requests via state alone.
 */
package challenge.sideeffects

import app.paging.ListPaginator
import app.paging.PagingAction
import app.paging.PagingState
import app.repository.api.RepositoryList
import challenge.repository.ChallengeRepository
import challenges.ChallengesAction
import challenges.ChallengesState
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.challenges.domain.ChallengeItem
import us.calrivo.challenges.domain.toChallengeItem

internal class ChallengesPagingSideEffect(
    val stateObservable: StateHolder<ChallengesState>,
    val getChallengesUseCase: ChallengeRepository
) : SideEffect<ChallengesAction.Paging> {

    /**
     * onRequest needs a challengeSource in state; without one it throws IllegalArgumentException
     * instead of fetching.
     */
    private val paginator =
        ListPaginator<String, ChallengeItem>(
            onRequest = {
                val challengeSource = stateObservable.state.challengeSource
                    ?: throw IllegalArgumentException("Required value was null.")
                // A blank page key is treated as "no key"
                val pageId = stateObservable.state.pagingState.nextPageKey?.takeUnless { it.isBlank() }
                val res = getChallengesUseCase.getChallenges(
                    challengeSource,
                    pageId
                )
                stateObservable.update { it.copy(pagingState = it.pagingState.withNextPageKey(res.nextPageToken)) }
                val list = res.map { it.toChallengeItem() }
                RepositoryList(
                    list,
                    res.firstPageToken,
                    res.nextPageToken,
                    res.prevPageToken,
                    res.totalResults
                )
            },
            onLoadingStarted = { isRefreshing: Boolean ->
                stateObservable.update(PagingStateUpdater(this@ChallengesPagingSideEffect, isRefreshing))
            },
            onError = { error: Throwable -> stateObservable.update { state -> state.copy(pagingState = state.pagingState.withError(error)) } },
            onSuccess = { result, isRefresh -> stateObservable.update { state -> state.copy(pagingState = state.pagingState.appendItems(result, isRefresh)) } })

    override suspend fun handle(action: ChallengesAction.Paging) {
        when (val pagingAction = action.pagingAction) {
            PagingAction.GetInitialPage, PagingAction.Reload -> {
                // Only Reload switches to LoadingContent first; GetInitialPage keeps whatever
                // content state is already shown.
                if (pagingAction == PagingAction.Reload) stateObservable.update { state ->
                    state.copy(pagingState = state.pagingState.copy(contentState = PagingState.ContentState.LoadingContent))
                }
                // Storing an empty key restarts paging: onRequest turns the blank key into a null
                // pageId, so the first page is requested.
                stateObservable.update { it.copy(pagingState = it.pagingState.withNextPageKey("")) }
                paginator.loadNextItems(true, false)
            }

            PagingAction.Refresh -> {
                stateObservable.update { state ->
                    state.copy(
                        pagingState = state.pagingState.withNextPageKey("").copy(contentState = PagingState.ContentState.RefreshingContent)
                    )
                }
                // Refresh resets the key and marks RefreshingContent in a single update. It then
                // passes true as the paginator's second argument, where the other restarts pass
                // false.
                paginator.loadNextItems(true, true)
            }

            // GetMore leaves the key untouched, so the request continues from the token saved by
            // the previous response. For example, after a response whose nextPageToken is p2, the
            // next GetMore asks for page p2.
            PagingAction.GetMore -> paginator.loadNextItems(false, false)
        }
    }

}
