/*
 * Handles a rating chosen on an app-rating card. It tracks the rating, sends it to the api in the
 * background, stores it as the selected rating, waits briefly, and then picks the card's follow-up
 * from the first action whose trigger contains the rating. No match removes the card, a screen
 * action switches it to feedback, and a system action asks for the rate dialog.
 */
package videofeed.sideeffect

import analytics2.AppRateTracker
import analytics.events.IntParam
import app.coroutines.DispatcherHolder
import app.feed.action.FeedIntent
import app.feed.action.OnAppRatingSelected as RatingSelected
import app.mvi.EventDispatcher
import app.videoview.SystemCard.RatingRateCard.RatingAction
import eula.api.EulaApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.videofeed.controller.store.VideoFeedEvent
import us.calrivo.videofeed.controller.store.VideosFeedState

class RatingSelectedSideEffect(
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val stateUpdater: ActionDispatcher<VideosFeedState, VideoFeedEvent>,
    private val track: AppRateTracker,
    private val frameRateRepository: EulaApi,
) : SideEffect<RatingSelected> {

    /**
     * The scope lives as long as this object, so work launched in it runs without holding up
     * handle.
     */
    private val scope = CoroutineScope(
        SupervisorJob()
                + DispatcherHolder.dispatcher
    )

    override suspend fun handle(action: RatingSelected) {
        val rate = action.rating

        track.trackEvent(action.frame, IntParam(rate, "rating"))

        // The send is fire-and-forget: its result and any failure caught by runCatching are
        // dropped, so the card flow below goes on whether or not the request succeeds.
        scope.launch {
            runCatching {
                frameRateRepository.send(
                    rateId = action.frame.contentId,
                    rate = rate,
                )
            }
        }

        stateUpdater.dispatch(VideoFeedEvent.SelectedRatingChanged(rate))
        // This pauses 300 ms between showing the selected rating and replacing or removing the
        // card.
        delay(300L)

        // Actions are checked in list order. For example, with triggers {1,2,3} on a screen action
        // and {4,5} on a system action, rating 5 gives the dialog intent, while a rating in
        // neither removes the frame.
        when (val ratingAction = action.frame.actions.firstOrNull { rate in it.trigger.rates }) {
            null -> {
                stateUpdater.dispatch(VideoFeedEvent.RemoveFrame(action.frame.id))
            }
            is RatingAction.ScreenAction -> {
                stateUpdater.dispatch(VideoFeedEvent.SwitchRateToFeedback(ratingAction.data))
            }
            is RatingAction.SystemAction -> {
                eventDispatcher.dispatch(FeedIntent.ShowRateDialogIntent)
            }
        }
    }
}
