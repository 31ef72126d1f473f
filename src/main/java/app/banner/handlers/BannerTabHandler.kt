/*
 * Turns a banner click into a sort effect. Each BannerTab value maps to one
 * SortState.SortCategory, which is passed to the shared EffectDispatcher. The handler keeps no
 * state of its own and changes none.
 */
package app.banner.handlers

import app.sort.state.SortState
import banner2.BannerEvent
import eventing.EffectDispatcher
import udf.composite.SideEffect
import us.calrivo.banner.domain.BannerTab

class BannerTabHandler(
    private val eventDispatcher: EffectDispatcher<SortState>
) : SideEffect<BannerEvent.OnBannerClick> {
    override suspend fun handle(action: BannerEvent.OnBannerClick) {
        when (action.clickedBanner){
            BannerTab.HOW_TO_GET_MONEY -> eventDispatcher.handleEffect(SortState.SortCategory.SortOldest)

            BannerTab.DONT_MISS_CHALLENGES -> eventDispatcher.handleEffect(SortState.SortCategory.SortNewest)

            BannerTab.UPDATE_APP -> eventDispatcher.handleEffect(SortState.SortCategory.SortAlphabetical)
        }
    }
}
