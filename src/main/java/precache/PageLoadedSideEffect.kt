/*
 * After a page loads, records the current banner as cached and selects the next one. The banner
 * and its id come from state, and processing stops silently if either is null. The id is added to
 * handledBannerIds and that set goes to getFilteredBannersUseCase; a non-empty result dispatches
 * its first banner with the set, and an empty one emits ViewEventNone.
 */
package precache

import dalnolor.DalnoLorAction
import dalnolor.DalnoLorAction.BannerToCacheUpdated
import dalnolor.DalnoLorState
import dalnolor.PageLoaded
import dalnolor.ViewEvent
import dalnolor.ViewEvent.ViewEventNone
import app.mvi.EffectHandler
import app.mvi.StateHolder
import precache.domain.GetFilteredBannersUseCase
import precache.domain.MarkBannerAsCachedUseCase
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class PageLoadedSideEffect(
    private val stateUpdater: ActionDispatcher<DalnoLorState, DalnoLorAction>,
    private val stateObservable: StateHolder<DalnoLorState>,
    private val eventDispatcher: EffectHandler<ViewEvent>,
    private val markBannerAsCachedUseCase: MarkBannerAsCachedUseCase,
    private val getFilteredBannersUseCase: GetFilteredBannersUseCase,
) : SideEffect<PageLoaded> {

    override suspend fun handle(action: PageLoaded) {
        execute()
    }

    suspend fun execute() {
        val bannerToCache =
            stateObservable.getState().bannerToCache ?: return
        val bannerToCacheId = bannerToCache.id ?: return

        // Marking happens before the next banner is looked up, so the cached state is recorded
        // even when no banner remains.
        markBannerAsCachedUseCase(bannerToCacheId)

        val updatedIds =
            stateObservable.getState().handledBannerIds + bannerToCacheId
        val filteredBanners = getFilteredBannersUseCase(updatedIds)

        if (filteredBanners.isNotEmpty()) {
            stateUpdater.dispatch(
                BannerToCacheUpdated(
                    filteredBanners.first(),
                    updatedIds,
                ),
            )
        } else {
            eventDispatcher.handleEffect(ViewEventNone)
        }
    }
}
