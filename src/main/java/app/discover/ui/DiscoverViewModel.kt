package app.discover.ui

import app.banner.state.BannerState
import app.banner.state.NoBannerState
import banner2.BannerEvent
import app.store.JetpackStatefulStore
import app.sort.state.SortState
import discover.DiscoverState
import stores.CommonDataEventDispatcher
import stores.StateHolder
import stores.StoreViewModel
import udf.composite.CompositeStore

class DiscoverViewModel(
    store: CompositeStore<BannerEvent, DiscoverState>,
    private val eventDispatcher: CommonDataEventDispatcher<SortState>,
    private val bannerStore: JetpackStatefulStore<Any, BannerState, Any>,
    val state: StateHolder<DiscoverState>
) : StoreViewModel<BannerEvent>(store) {

    init {
        // At construction the banner store is set to NoBannerState, so no banner shows until a
        // later action.
        JetpackStatefulStore.actionSender(bannerStore, bannerStore.scope).invoke(NoBannerState)
    }

}
