package banner.tabs

import app.banner.state.BannerAction
import app.banner.state.BannerState
import app.banner.state.NoBannerState
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import usecase.BannersUseCase

/**
 * Fills the banner store: on [NoBannerState] (sent when the discover screen's view model starts)
 * it loads the tabs from [bannersUseCase] and puts them into the banner state.
 */
class BannerTabsHandler(
    private val bannersUseCase: BannersUseCase,
    private val stateUpdater: ActionDispatcher<BannerState, BannerAction>,
) : SideEffect<NoBannerState> {

    override suspend fun handle(action: NoBannerState) {
        stateUpdater.dispatch(BannerAction.InitBanners(bannersUseCase()))
    }
}
