/*
 * Routes each RedirectUrl from the banner to a close path, a redirect path or a plain state
 * action, chosen by banner version and URL substrings. Both paths read the loaded banner from the
 * shared StateHolder and dispatch a tracking lambda. They then act only if the state is not yet
 * finishing: they dispatch UpdateFinishing, report the view through the use cases with failures
 * swallowed, and emit one effect last.
 */
package app.bto.banner

import app.banner2.BannerAction
import app.banner2.BtoViewState
import app.banner2.OpenLinkEffect.IgnoredEffect
import app.banner2.OpenLinkEffect.OpenExternal
import app.banner2.OpenLinkEffect
import app.banner2.RedirectUrl
import app.callbacks3.ActionLambda
import app.callbacks3.TrackingLambda
import redirect.Redirect as RedirectClick
import bto.view.usecase.ViewBtoBannerUseCase
import app.session.getSuccessValue
import app.mvi.EffectHandler
import app.mvi.StateHolder
import redirect.usecase.TrackRedirectUseCase
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import app.repository.api.InstantProvider
import app.bto.analytics.BtoViewTrack
import us.calrivo.bto.common.domain.model.ViewBannerFinishedReasonEntity
import us.calrivo.redirect.domain.model.RedirectEventSource
import us.calrivo.redirect.domain.model.RedirectItemType

class BtoBannerEventHandler(
    private val stateUpdater: ActionDispatcher<BtoViewState, BannerAction>,
    private val stateObservable: StateHolder<BtoViewState>,
    private val eventDispatcher: EffectHandler<OpenLinkEffect>,
    private val viewBtoBannerUseCase: ViewBtoBannerUseCase,
    private val trackRedirectUseCase: TrackRedirectUseCase,
    private val currentTimeService: InstantProvider,
    private val btoViewTrack: BtoViewTrack,
) : SideEffect<RedirectUrl> {
    override suspend fun handle(event: RedirectUrl) {
        val loadingStatus = stateObservable.state.loadingStatus
        val bannerInfo = loadingStatus.getSuccessValue()

        // Version 1 marks a close with cross=1 on a redirect-user-v1 URL, while other versions use
        // a did_press_close callback URL. For v1, a redirect-user-v1 URL without cross=1 only
        // dispatches Redirected, with no tracking, reporting or effect.
        val isV1 = bannerInfo.banner.version == 1
        if (isV1) {
            // These are plain substring checks, so the markers may sit anywhere in the URL,
            // including its query.
            if (event.url.contains("redirect/redirect-user-v1")){
                if(event.url.contains("cross=1")){
                    handleCrossPressed()
                } else {
                    stateUpdater.dispatch(BannerAction.Redirected(event.url))
                }
            } else {
                handleRedirect(event)
            }
        } else {
            if(event.url.contains("bto/callbacks/did_press_close")) {
                handleCrossPressed()
            } else {
                handleRedirect(event)
            }
        }
    }

    private suspend fun handleRedirect(redirect: RedirectUrl) {
        val state = stateObservable.state
        val bannerInfo = state.loadingStatus.getSuccessValue()
        val now = currentTimeService.get()
        val bannerId = bannerInfo.banner.id
        // Sent before the finishing check, so every redirect event is tracked, even ones that
        // arrive after the banner started finishing.
        btoViewTrack.dispatcher.dispatch(TrackingLambda(bannerId, 1))
        if (!state.isFinishing) {
            // Finishing is set before the suspending use-case calls, so events that read the state
            // after it applies skip this block; the check above used the earlier snapshot.
            stateUpdater.dispatch(BannerAction.UpdateFinishing())
            // Tracking failures are ignored; the link is opened regardless.
            runCatching {
                trackRedirectUseCase.invoke(
                    RedirectClick(
                        id = bannerInfo.banner.id,
                        userId = bannerInfo.banner.userId,
                        link = bannerInfo.url,
                        itemType = RedirectItemType.BTO,
                        viewSource = RedirectEventSource.BTO,
                        viewStartedAt = bannerInfo.shownAt,
                        clickedAt = now,
                    ),
                )
                val viewDuration = now - bannerInfo.shownAt
                // If trackRedirectUseCase throws, runCatching ends the block and this report is
                // skipped. The duration uses the same now as clickedAt: a banner shown at 10 s and
                // clicked at 25 s gives 15 s.
                viewBtoBannerUseCase(
                    info = bannerInfo,
                    viewDuration = viewDuration,
                    reason = ViewBannerFinishedReasonEntity.REDIRECTED,
                )
            }
            // Headers come from the snapshot read at the start of this method.
            eventDispatcher.handleEffect(OpenExternal(redirect.url, state.headers))
        }
    }

    private suspend fun handleCrossPressed() {
        val state = stateObservable.state
        val bannerInfo = state.loadingStatus.getSuccessValue()
        val bannerId = bannerInfo.banner.id
        btoViewTrack.dispatcher.dispatch(ActionLambda(1, bannerId))
        if (!state.isFinishing) {
            stateUpdater.dispatch(BannerAction.UpdateFinishing())
            // Tracking failures are ignored; the banner is closed regardless.
            runCatching {
                // Time is read only after UpdateFinishing, unlike the redirect path, which reads
                // it before.
                val now = currentTimeService.get()
                val viewDuration = now - bannerInfo.shownAt
                viewBtoBannerUseCase(
                    info = bannerInfo,
                    viewDuration = viewDuration,
                    reason = ViewBannerFinishedReasonEntity.CROSS_PRESSED,
                )
            }
            eventDispatcher.handleEffect(IgnoredEffect)
        }
    }
}
