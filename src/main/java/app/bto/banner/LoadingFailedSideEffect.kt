/*
 * Finishes the current banner with the REDIRECTED reason when a RetryEvent arrives, unless another
 * path has already set isFinishing.
 */
package app.bto.banner

import app.banner2.BannerAction
import app.banner2.BtoViewState
import app.banner2.OpenLinkEffect
import app.banner2.RetryEvent
import app.repository.api.InstantProvider
import bto.view.usecase.ViewBtoBannerUseCase
import app.session.getSuccessValue
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import app.mvi.EffectHandler
import app.mvi.StateHolder
import us.calrivo.bto.common.domain.model.ViewBannerFinishedReasonEntity

class LoadingFailedSideEffect(
    private val stateUpdater: ActionDispatcher<BtoViewState, BannerAction>,
    private val stateObservable: StateHolder<BtoViewState>,
    private val eventDispatcher: EffectHandler<OpenLinkEffect>,
    private val viewBtoBanner: ViewBtoBannerUseCase,
    private val currentTimeService: InstantProvider,
) : SideEffect<RetryEvent> {
    override suspend fun handle(action: RetryEvent) {
        execute()
    }
    suspend fun execute() {
        val view = stateObservable.state
        // Guards against finishing twice; the timer in InitializeScreenSideEffect checks the same
        // flag.
        if (view.isFinishing) return

        stateUpdater.dispatch(BannerAction.UpdateFinishing(true))
        // Taken from the state snapshot read before the dispatch above.
        val viewBanner = view.loadingStatus.getSuccessValue()
        runCatching {
            // Viewed time is the current instant minus shownAt; runCatching swallows failures so
            // the effect below still fires.
            viewBtoBanner.invoke(
                info = viewBanner,
                viewDuration = currentTimeService.get() - viewBanner.shownAt,
                reason = ViewBannerFinishedReasonEntity.REDIRECTED,
            )
        }
        eventDispatcher.handleEffect(OpenLinkEffect.IgnoredEffect)
    }
}
