/*
 * Forwards BannerEvents to the composite store handed to StoreViewModel, and turns banner taps
 * into OnBannerClick through that same dispatch. The sort-event dispatcher, banner store and state
 * holder are kept as public properties.
 */
package app.discover.ui

import app.banner.state.BannerState
import app.banner.state.NoBannerState
import banner2.BannerEvent
import app.store.JetpackStatefulStore
import app.sort.state.SortState
import discover.DiscoverState
import androidx.lifecycle.viewModelScope
import app.mvi.Action
import app.mvi.StateHolder
import app.mvi.UiEffect
import udf.viewmodel.StoreViewModel
import udfandroid.CommonDataEventDispatcher
import udf.composite.CompositeStore
import us.calrivo.banner.domain.BannerTab

class DiscoverViewModel(
    store: CompositeStore<BannerEvent, DiscoverState>,
    val eventDispatcher: CommonDataEventDispatcher<SortState>,
    val bannerStore: JetpackStatefulStore<Action, BannerState, UiEffect>,
    val state: StateHolder<DiscoverState>
) : StoreViewModel<BannerEvent>(store) {

    init {
        // Runs once for each view model instance, sending NoBannerState through the banner store's
        // send action bound to viewModelScope.
        bannerStore.getSendAction(viewModelScope).invoke(NoBannerState)
    }

    /**
     * A tapped banner is sent to the store as OnBannerClick with the banner's tab.
     */
    fun bannerItemClicked(banner: BannerTab) {
        dispatch(BannerEvent.OnBannerClick(banner))
    }

}
