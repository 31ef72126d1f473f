/*
 * Loads a banner when a DismissEvent arrives, records the view, and puts the banner and its
 * headers into shared state. It then runs a timer that finishes the banner one second before its
 * duration ends. The isFinishing flag in shared state stops the finish step from running twice,
 * both here and in LoadingFailedSideEffect.
 */
package app.bto.banner

import app.bto.analytics.BtoViewTrack
import app.banner2.BannerAction
import app.banner2.BtoViewState
import app.banner2.DismissEvent
import app.banner2.OpenLinkEffect
import ui.tasks.GenerateBtoHeadersUseCase
import bto.view.usecase.GetSuitableBannerUseCase
import bto.view.usecase.ViewBtoBannerUseCase
import app.session.getSuccessValue
import timer.TimedLoop
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import app.mvi.EffectHandler
import app.mvi.StateHolder
import us.calrivo.bto.common.domain.model.ViewBannerFinishedReasonEntity
import kotlin.time.DurationUnit
import kotlin.time.Duration.Companion.seconds
import kotlin.time.toDuration

class InitializeScreenSideEffect(
    private val generateBtoHeaders: GenerateBtoHeadersUseCase,
    private val getSuitableBanner: GetSuitableBannerUseCase,
    private val viewBtoBanner: ViewBtoBannerUseCase,
    private val stateUpdater: ActionDispatcher<BtoViewState, BannerAction>,
    private val stateObservable: StateHolder<BtoViewState>,
    private val eventDispatcher: EffectHandler<OpenLinkEffect>,
    private val timer: TimedLoop,
    private val btoViewTrack: BtoViewTrack,
) : SideEffect<DismissEvent> {
    override suspend fun handle(action: DismissEvent) {
        execute()
    }

    suspend fun execute() {
        // With no suitable banner, IgnoredEffect is emitted at once and no tracking, state update
        // or timer happens.
        val banner = getSuitableBanner() ?: run {
            eventDispatcher.handleEffect(OpenLinkEffect.IgnoredEffect)
            return
        }
        btoViewTrack.viewed(banner.id)
        // Header entries with null values are dropped, so ("a","x"),("b",null) becomes {a=x}.
        val headers = generateBtoHeaders().mapNotNull { (k, v) -> v?.let { k to it } }.toMap()
        stateUpdater.dispatch(BannerAction.BannerLoaded(banner, banner.url, headers))

        val timeout = banner.duration
        // For a 10-second duration the finish block runs when the callback reports 9 elapsed
        // seconds; runCatching swallows any exception thrown inside.
        timer.start(timeout, { timeSpent ->
            runCatching {
                // Finish the banner on the last second of the timer
                if (timeSpent.toDuration(DurationUnit.SECONDS) == (timeout - 1.seconds)
                    && !stateObservable.state.isFinishing
                ) {
                    btoViewTrack.tick(banner.id)
                    stateUpdater.dispatch(BannerAction.UpdateFinishing(true))
                    // Reads the loaded banner back from state, after UpdateFinishing has been
                    // dispatched, instead of reusing the local banner.
                    val viewBanner = stateObservable.state.loadingStatus.getSuccessValue()

                    try {
                        viewBtoBanner.invoke(
                            info = viewBanner,
                            viewDuration = timeout,
                            reason = ViewBannerFinishedReasonEntity.TIMER_FINISHED,
                        )
                    } finally {
                        // Kept in finally so the effect is still emitted when viewBtoBanner
                        // throws.
                        eventDispatcher.handleEffect(OpenLinkEffect.IgnoredEffect)
                    }
                }
            }
        })
    }
}
