/*
 * After a page load fails, moves on to the next banner to cache without marking the current one as
 * cached. It reads the current banner from state, appends its id to the handled ids, and passes
 * that set to getFilteredBannersUseCase. The first result is dispatched together with the extended
 * set, or ViewEventNone is emitted when nothing is returned.
 */
package precache

import dalnolor.DalnoLorAction
import dalnolor.DalnoLorAction.BannerToCacheUpdated
import dalnolor.DalnoLorState
import dalnolor.PageFailed
import dalnolor.ViewEvent
import dalnolor.ViewEvent.ViewEventNone
import app.mvi.EffectHandler
import app.mvi.StateHolder
import precache.domain.GetFilteredBannersUseCase
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class PageFailedSideEffect(
    private val stateUpdater: ActionDispatcher<DalnoLorState, DalnoLorAction>,
    private val stateObservable: StateHolder<DalnoLorState>,
    private val eventDispatcher: EffectHandler<ViewEvent>,
    private val getFilteredBannersUseCase: GetFilteredBannersUseCase,
) : SideEffect<PageFailed> {

    override suspend fun handle(action: PageFailed) {
        execute()
    }

    suspend fun execute() {
        val bannerToCache =
            stateObservable.getState().bannerToCache ?: return
        // A banner without an id can't be recorded as handled, so nothing is dispatched for it.
        val bannerToCacheId = bannerToCache.id ?: return

        val updatedIds = stateObservable.getState().handledBannerIds + bannerToCacheId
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
