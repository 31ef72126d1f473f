package app.di5

import app.mvi.EventDispatcher
import app.store.FlowStore
import app.store.ObservableState
import app.functions.EmailAddHandler
import app.functions.InitializeScreenSideEffect
import app.functions.EmailAddCodeSideEffect
import app.survey.gender.SurveyGenderTrackSideEffect
import app.survey.gender.SurveyGenderStateUpdateSideEffect
import app.survey.gender.SurveyGenderNextClickedSideEffect
import app.survey.gender.SurveyGenderNavigateSideEffect
import banner.tabs.BannerTabsHandler
import about.sideeffect.DocumentClickSideEffect
import about.sideeffect.SendLogsSideEffect
import about.sideeffect.DispatchEventSideEffect
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import videofeed.sideeffect.AdsVideoButtonClickSideEffect
import videofeed.sideeffect.BackClickSideEffect
import videofeed.sideeffect.BlockUserConfirmedSideEffect
import videofeed.sideeffect.ButtonFollowClickSideEffect
import challenge.sideeffects.ChallengesPagingSideEffect
import videofeed.sideeffect.CheckAccountSideEffect
import videofeed.sideeffect.CheckAuthorizationStateSideEffect
import videofeed.sideeffect.ChooseRegionSideEffect
import videofeed.sideeffect.DeleteVideoSideEffect
import videofeed.sideeffect.EventDispatchSideEffect
import videofeed.sideeffect.FeedStateUpdateSideEffect
import videofeed.sideeffect.FrameSwitchedSideEffect
import videofeed.sideeffect.HideVideoConfirmationClickSideEffect
import videofeed.sideeffect.LoadMoreVideosSideEffect
import videofeed.sideeffect.ProfileClickSideEffect
import videofeed.sideeffect.RatingSelectedSideEffect
import videofeed.sideeffect.RecommendedFilterSideEffect
import videofeed.sideeffect.RefreshVideoFeedSideEffect
import videofeed.sideeffect.RegularFrameButtonClickSideEffect
import videofeed.sideeffect.RegularFrameRemovedSideEffect
import videofeed.sideeffect.ReportFrameClickSideEffect
import videofeed.sideeffect.RequestRefreshSideEffect
import videofeed.sideeffect.ResetFeedSideEffect
import videofeed.sideeffect.SearchClickSideEffect
import videofeed.sideeffect.ShareAppSelectedSideEffect
import videofeed.sideeffect.ShowCommentsClickSideEffect
import videofeed.sideeffect.ShowVideoMenuClickSideEffect
import videofeed.sideeffect.SubscribeToUserClickSideEffect
import videofeed.sideeffect.SwitchVideoFeedFilterSideEffect
import videofeed.sideeffect.TrackScreenSideEffect
import videofeed.sideeffect.TrackVideoViewSideEffect
import videofeed.sideeffect.UpdateStateDispatchSideEffect
import videofeed.sideeffect.UserVideoClickTrackSideEffect
import videofeed.sideeffect.UserVideoViewTrackSideEffect
import videofeed.sideeffect.VideoFeedLoader
import videofeed.sideeffect.VideoFeedOpenedSideEffect
import videofeed.sideeffect.VideoLikeClickSideEffect
import videofeed.sideeffect.VideoQualityChangedClickSideEffect
import videofeed.sideeffect.VideoSelectSideEffect
import videofeed.sideeffect.VideoSelectedSideEffect
import videofeed.sideeffect.VideoShareClickSideEffect
import videofeed.sideeffect.VideoSourceSideEffect
import videofeed.sideeffect.VideoViewedSideEffect
import videofeed.sideeffect.VideosFeedProcessor
import videofeed.sideeffect.VoteVideoSideEffect

/**
 * Fills a FlowStore with its state, event dispatcher and side effects, all taken from koinScope.
 * dispatcherProvider picks the set: 0 is the video feed, 1 the document and logs screen, 2 the
 * gender survey, 3 email adding, and any other value the banner tabs. An unregistered type makes
 * the matching get call throw, so every class listed in a branch must be bound in this scope.
 */
class StoreBuilderConfigurator(
    val koinScope: Scope,
    val dispatcherProvider: Int,
) : (FlowStore) -> Unit {
    /**
     * Each call appends to store.actionQueue and never clears it, so invoking this twice on one
     * store queues every side effect twice.
     */
    override fun invoke(store: FlowStore) {
        when (dispatcherProvider) {
            0 -> {
                with(koinScope) {
                    store.state = get<ObservableState>()
                    store.eventDispatcher = get<EventDispatcher>()
                    // The order of this list is the order the entries sit in actionQueue, so
                    // moving an entry changes its position relative to the others. The 45 entries
                    // are resolved one by one, and if any binding is missing, the store is left
                    // with state and dispatcher set but nothing queued.
                    store.actionQueue.addAll(
                        get<SubscribeToUserClickSideEffect>(),
                        get<CheckAuthorizationStateSideEffect>(),
                        get<FeedStateUpdateSideEffect>(),
                        get<VideosFeedProcessor>(),
                        get<SearchClickSideEffect>(),
                        get<VideoLikeClickSideEffect>(),
                        get<AdsVideoButtonClickSideEffect>(),
                        get<ButtonFollowClickSideEffect>(),
                        get<ProfileClickSideEffect>(),
                        get<VideoFeedLoader>(),
                        get<SwitchVideoFeedFilterSideEffect>(),
                        get<ShowCommentsClickSideEffect>(),
                        get<TrackVideoViewSideEffect>(),
                        get<DeleteVideoSideEffect>(),
                        get<ReportFrameClickSideEffect>(),
                        get<ShareAppSelectedSideEffect>(),
                        get<FrameSwitchedSideEffect>(),
                        get<RegularFrameRemovedSideEffect>(),
                        get<RecommendedFilterSideEffect>(),
                        get<VideoViewedSideEffect>(),
                        get<EventDispatchSideEffect>(),
                        get<UpdateStateDispatchSideEffect>(),
                        get<VideoSelectSideEffect>(),
                        get<VideoSelectedSideEffect>(),
                        get<VideoShareClickSideEffect>(),
                        get<VideoSourceSideEffect>(),
                        get<VoteVideoSideEffect>(),
                        get<CheckAccountSideEffect>(),
                        get<BlockUserConfirmedSideEffect>(),
                        get<UserVideoClickTrackSideEffect>(),
                        get<UserVideoViewTrackSideEffect>(),
                        get<ChooseRegionSideEffect>(),
                        get<BackClickSideEffect>(),
                        get<LoadMoreVideosSideEffect>(),
                        get<RegularFrameButtonClickSideEffect>(),
                        get<RatingSelectedSideEffect>(),
                        get<VideoFeedOpenedSideEffect>(),
                        get<HideVideoConfirmationClickSideEffect>(),
                        get<RequestRefreshSideEffect>(),
                        get<RefreshVideoFeedSideEffect>(),
                        get<VideoQualityChangedClickSideEffect>(),
                        get<ResetFeedSideEffect>(),
                        get<ShowVideoMenuClickSideEffect>(),
                        get<ChallengesPagingSideEffect>(),
                        get<TrackScreenSideEffect>(),
                    )
                }
            }
            // Like branch 0, this uses the unqualified ObservableState and EventDispatcher
            // bindings, so it gets whatever instance the scope holds for those types.
            1 -> {
                with(koinScope) {
                    store.state = get<ObservableState>()
                    store.eventDispatcher = get<EventDispatcher>()
                    store.actionQueue.addAll(
                        get<DocumentClickSideEffect>(),
                        get<SendLogsSideEffect>(),
                        get<DispatchEventSideEffect>(),
                    )
                }
            }
            // The four survey side effects are queued in the order listed: tracking, state update,
            // next click, then navigation.
            2 -> {
                with(koinScope) {
                    store.state = get<ObservableState>()
                    store.eventDispatcher = get<EventDispatcher>()
                    store.actionQueue.addAll(
                        get<SurveyGenderTrackSideEffect>(),
                        get<SurveyGenderStateUpdateSideEffect>(),
                        get<SurveyGenderNextClickedSideEffect>(),
                        get<SurveyGenderNavigateSideEffect>(),
                    )
                }
            }
            // Queues EmailAddHandler ahead of the two email side effects.
            3 -> {
                with(koinScope) {
                    store.state = get<ObservableState>()
                    store.eventDispatcher = get<EventDispatcher>()
                    store.actionQueue.addAll(
                        get<EmailAddHandler>(),
                        get<InitializeScreenSideEffect>(),
                        get<EmailAddCodeSideEffect>(),
                    )
                }
            }
            else -> {
                // This is the only branch that uses qualified bindings. The state and dispatcher
                // here must be bound under these exact names, or resolution fails for this branch.
                with(koinScope) {
                    store.state = get<ObservableState>(named("BANNER_STATE_OBSERVABLE"))
                    store.eventDispatcher = get<EventDispatcher>(named("BANNER_EVENT_DISPATCHER"))
                    store.actionQueue.addAll(
                        get<BannerTabsHandler>(),
                    )
                }
            }
        }
    }
}
