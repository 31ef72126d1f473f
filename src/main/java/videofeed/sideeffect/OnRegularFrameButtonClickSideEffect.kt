/*
 * Handles a click on the main button of a system card in the video feed. It first reports the
 * click to the tracker registered for that frame's feed name. Then it picks a follow-up by card
 * type: deferred region work, opening the card's URL, or deferred marketing-agreement work. It
 * ends by removing the frame from the feed state.
 */
package videofeed.sideeffect

import analytics2.BaseFrameTracker
import analytics2.TrackerRegistry
import analytics2.frameName
import app.feed.action.FeedIntent
import app.feed.action.OnRegularFrameButtonClick as RegularFrameButtonClick
import marketing.action.MarketingAgreementAction
import app.marketing.MarketingAgreementHolder
import app.mvi.EventDispatcher
import app.region.SetRegionWorkArgs
import app.region2.DeferredWorkHolder
import app.videoview.SystemCard
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.videofeed.controller.store.VideoFeedEvent
import us.calrivo.videofeed.controller.store.VideosFeedState

internal class OnRegularFrameButtonClickSideEffect(
    private val stateUpdater: ActionDispatcher<VideosFeedState, VideoFeedEvent>,
    private val eventDispatcher: EventDispatcher<FeedIntent>,
    private val acceptMarketingAgreementUseCase: MarketingAgreementHolder,
    private val regularFrameTrack: TrackerRegistry,
    private val setRegionUseCase: DeferredWorkHolder,
) : SideEffect<RegularFrameButtonClick> {

    override suspend fun handle(action: RegularFrameButtonClick) {
        val frame = action.frame
        // The tracker is chosen by matching feedName against frame.frameName(). If no tracker
        // matches, first throws NoSuchElementException before any branch runs, so the click is
        // neither acted on nor removed.
        regularFrameTrack.trackers
            .filterIsInstance<BaseFrameTracker<SystemCard.SystemContent>>()
            .first { it.feedName == frame.frameName() }
            .trackEvent(frame)
        when (frame) {
            is SystemCard.ChooseRegionCard -> {
                // The region id for the deferred work comes from whichever option the card reports
                // as selected.
                val region = frame.findSelected()
                val args = SetRegionWorkArgs(regionId = region.id)
                // The work is started through the holder rather than awaited here, so the frame is
                // removed before the region work finishes.
                setRegionUseCase.setRegionDeferredWork.run(args)
            }
            is SystemCard.CommonCard -> {
                // Common cards and rating feedback cards open their button URL through the same
                // intent with the same "Common" label.
                eventDispatcher.dispatch(
                    FeedIntent.OpenUrlIntent(
                        frame.buttonUrl,
                        "Common"
                    )
                )
            }
            is SystemCard.MarketingAgreementCard -> {
                // The action carries no data from the card, so every marketing card click runs the
                // same agreement work.
                acceptMarketingAgreementUseCase.acceptMarketingAgreementDeferredWork.run(
                    MarketingAgreementAction
                )
            }
            is SystemCard.RatingRateCard -> Unit
            is SystemCard.RatingFeedbackCard -> {
                eventDispatcher.dispatch(
                    FeedIntent.OpenUrlIntent(
                        frame.buttonUrl,
                        "Common"
                    )
                )
            }
        }
        // Every handled click ends by removing the clicked frame from the feed, including rating
        // cards with no other action. Every SystemContent is a SystemCard, which carries the id.
        stateUpdater.dispatch(VideoFeedEvent.RemoveFrame((frame as SystemCard).id))
    }
}
