/*
 * Handles a tap on the button attached to an ad video: it records an analytics event, starts
 * redirect tracking in the background and asks the feed to open the button's link. The tap time is
 * read once, so the analytics event and the redirect record carry the same timestamp.
 */
package videofeed.sideeffect

import usecase.GetCurrentUserIdUseCase
import analytics2.AdButtonTapLambda
import analytics2.TrackContainer as AdsVideoTrack
import app.feed.action.AdsVideoButtonClick
import app.feed.action.FeedIntent
import redirect.Redirect as RedirectClick
import kotlinx.coroutines.CoroutineScope as ActionScope
import eventing.EventDispatcher
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import redirect.usecase.TrackRedirectUseCase
import udf.composite.SideEffect
import us.calrivo.redirect.domain.model.RedirectEventSource
import us.calrivo.redirect.domain.model.RedirectItemType

class AdsVideoButtonClickSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val trackRedirectUseCase: TrackRedirectUseCase,
    private val adsVideoTrack: AdsVideoTrack,
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
    private val scope: ActionScope,
) : SideEffect<AdsVideoButtonClick> {

    override suspend fun handle(action: AdsVideoButtonClick) {
        // Videos without a button produce no analytics, no redirect record and no navigation.
        val button = action.video.button ?: return
        val pressedAt = Clock.System.now()

        adsVideoTrack.track.track(
            AdButtonTapLambda(
                action.video.id,
                pressedAt,
                action.currentVideoOpenedAt,
                button.text,
            ),
        )
        // The redirect is tracked on the injected scope instead of being awaited, so the link
        // opens without waiting for the user-id lookup or the tracking call.
        scope.launch {
            // runCatching discards any failure from the user-id lookup or the tracking call, so it
            // neither cancels the scope nor reaches the caller.
            runCatching {
                trackRedirectUseCase(
                    redirect = RedirectClick(
                        id = action.video.id,
                        userId = getCurrentUserIdUseCase.execute(),
                        link = button.url,
                        itemType = RedirectItemType.AVIDEO,
                        viewSource = RedirectEventSource.RECOMMENDATIONS,
                        viewStartedAt = action.currentVideoOpenedAt,
                        clickedAt = pressedAt,
                    ),
                )
            }
        }
        eventDispatcher.handleEffect(FeedIntent.OpenUrlIntent(url = button.url, screenName = "Ads"))
    }
}
