/*
 * Handles a Start event by fetching banner data and dispatching navigation effects that open a
 * banner or precache banners, but only once the main state is initialized.
 */
package app.deeplink

import bto.view.usecase.FetchBtoUseCase
import app.main2.MainStoreState
import app.main2.NavigationEvent
import app.main2.Start
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect

class ActivityStartSideEffect(
    private val eventDispatcher: EffectHandler<NavigationEvent>,
    private val stateObservable: StateHolder<MainStoreState>,
    private val fetchBtoUseCase: FetchBtoUseCase,
) : SideEffect<Start> {
    override suspend fun handle(event: Start) {
        // Before initialization, nothing is fetched or dispatched.
        if (!stateObservable.state.initialized) return
        // Failures while fetching or dispatching banner events are ignored.
        runCatching {
            val result = fetchBtoUseCase.invoke()
            // Opens a banner only if none is already on screen and the fetch found a suitable one.
            if (!event.isBannerDisplaying && result.suitableBanner != null) {
                eventDispatcher.handleEffect(NavigationEvent.OpenBanner)
            }
            if (result.hasBannersToCache) {
                eventDispatcher.handleEffect(NavigationEvent.PrecacheBanners)
            }
        }
    }
}
