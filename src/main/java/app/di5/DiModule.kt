package app.di5

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.ScopeDSL
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import org.koin.dsl.onClose

import analytics2.AppRateTracker
import analytics2.ChooseRegionTracker
import analytics2.CommonTracker
import analytics2.DestinationTracker
import analytics2.FeedTrack
import analytics2.LocalMediaArgsFactory
import analytics2.MarketingAgreementTracker
import analytics2.TrackContainer
import analytics2.TrackHolder
import analytics2.TrackerRegistry
import app.dispatch.VideosFeedViewModel
import app.feed.action.FeedIntent
import app.mvi.Action
import app.mvi.EffectHandler
import app.store.JetpackStatefulStore
import app.store.ObservableState
import kotlinx.coroutines.cancel
import kotlinx.coroutines.sync.Semaphore
import recommendations.GetRecommendationsUseCase
import recommendations.TrackFrameViewUseCase
import udf.composite.ActionDispatcher
import udf.composite.SideEffects
import us.calrivo.app.videosfeed.android.VideosFeedFragment
import us.calrivo.videofeed.controller.store.VideoFeedEvent
import us.calrivo.videofeed.controller.store.VideosFeedReducer
import us.calrivo.videofeed.controller.store.VideosFeedState
import us.calrivo.videofeed.controller.store.FeedSource
import us.calrivo.videofeed.domain.model.VideoQualityEntity
import us.calrivo.user.video.domain.model.VideoFeedFilterType
import app.session.Result
import uservideo.IncreaseShareVideoCounterUseCase
import uservideo.TrackUserVideoViewUseCase
import video.analytics.VideoAnalytics
import videofeed.sideeffect.BackClickSideEffect
import videofeed.sideeffect.BlockUserConfirmedSideEffect
import videofeed.sideeffect.ButtonFollowClickSideEffect
import videofeed.sideeffect.CheckAuthorizationStateSideEffect
import videofeed.sideeffect.ChooseRegionSideEffect
import videofeed.sideeffect.DeleteVideoSideEffect
import videofeed.sideeffect.EventDispatchSideEffect
import videofeed.sideeffect.FrameSwitchedSideEffect
import videofeed.sideeffect.OnRegularFrameButtonClickSideEffect
import videofeed.sideeffect.OnScreenOpenSideEffect
import videofeed.sideeffect.OnShareAppSelectedSideEffect
import videofeed.sideeffect.ProfileClickSideEffect
import videofeed.sideeffect.RatingSelectedSideEffect
import videofeed.sideeffect.RecommendedFilterSideEffect
import videofeed.sideeffect.RegularFrameRemovedSideEffect
import videofeed.sideeffect.ReloadAfterAuthorizationSideEffect
import videofeed.sideeffect.ReportFrameClickSideEffect
import videofeed.sideeffect.RequestRefreshSideEffect
import videofeed.sideeffect.ResetFeedSideEffect
import videofeed.sideeffect.ShowAppRateDialogSideEffect
import videofeed.sideeffect.ShowCommentsClickSideEffect
import videofeed.sideeffect.ShowVideoMenuClickSideEffect
import videofeed.sideeffect.SimpleEventSideEffect
import videofeed.sideeffect.SubscribeToUserClickSideEffect
import videofeed.sideeffect.SwitchVideoFeedFilterSideEffect
import videofeed.sideeffect.UserVideoClickTrackSideEffect
import videofeed.sideeffect.UserVideoViewTrackSideEffect
import videofeed.sideeffect.LoadMoreSideEffect
import videofeed.sideeffect.VideoFeedLoader
import videofeed.sideeffect.VideoFeedOpenedSideEffect
import videofeed.sideeffect.VideoLikeClickSideEffect
import videofeed.sideeffect.VideoQualityChangedClickSideEffect
import videofeed.sideeffect.VideoSelectSideEffect
import videofeed.sideeffect.VideoSelectedSideEffect
import videofeed.sideeffect.VideoShareClickSideEffect
import videofeed.sideeffect.VideoSourceSideEffect
import videofeed.sideeffect.VideoViewedSideEffect
import videofeed.sideeffect.VideoViewedSideEffect2
import videofeed.sideeffect.VideosFeedProcessor

@JvmField
val appModule: Module = module {
    // Definitions in this block resolve only from a scope tied to a VideosFeedFragment. Each
    // fragment scope gets its own set of scoped instances, which are dropped when that scope is
    // closed.
    scope<VideosFeedFragment> {
        videosFeedScope()
    }
}

// Definitions that live inside the video feed scope; only the view model is a plain factory.
fun ScopeDSL.videosFeedScope() {
    // Scoped definitions are built lazily on first lookup in the scope, not when the module is
    // loaded. Each get() is resolved against this scope first, then the parent/root definitions.
    // Dropped: scoped { FeedTypeMapper(get(), get()) }: the class exists nowhere and nothing resolves it.
    scoped {
        VideoAnalytics(
            tracker = get(),
        )
    }
    scoped {
        // The ads videos' tracker: it only wraps the shared Tracker.
        TrackContainer(
            track = get(),
        )
    }
    scoped {
        // Each frame tracker's feedName is the frameName() of its card: TrackerRegistry users
        // pick the tracker whose feedName matches the frame.
        ChooseRegionTracker(
            track = get(),
            feedName = "ChooseRegion",
        )
    }
    scoped {
        CommonTracker(
            track = get(),
            feedName = "Common",
        )
    }
    scoped {
        MarketingAgreementTracker(
            track = get(),
            feedName = "MarketingAgreement",
        )
    }
    scoped {
        AppRateTracker(
            track = get(),
            feedName = "AppRate",
        )
    }

    scoped {
        // Tracks the rating feedback card, whose frameName() is "AppRate_Feedback".
        DestinationTracker(
            track = get(),
            feedName = "AppRate_Feedback",
        )
    }
    // The feed screen's own events (follow, filter and search taps), on the shared Tracker.
    scoped { FeedTrack(track = get()) }
    // This collects the trackers defined above. Since they are all scoped, the registry holds the
    // same instances that other definitions in this scope receive.
    scoped {
        TrackerRegistry(
            trackers = listOf(
                get<ChooseRegionTracker>(),
                get<CommonTracker>(),
                get<MarketingAgreementTracker>(),
                get<AppRateTracker>(),
                get<DestinationTracker>(),
            ),
        )
    }

    // One permit with none taken, so the first acquire succeeds and a second one must wait for a
    // release. All consumers in the scope share this single Semaphore, which serialises them with
    // each other.
    scoped {
        Semaphore(
            permits = 1,
            acquiredPermits = 0,
        )
    }
    // One TrackHolder per scope, holding the shared Tracker.
    scoped { TrackHolder(track = get()) }

    // Dropped: scoped { Clock(frameJsonProvider, spentTimeNowProvider) }: no Clock class takes these and nothing resolves it.

    // The extra binding makes a lookup of EffectHandler<*> return this same EventChannel instance.
    // Type arguments are erased, so the lookup matches on the class alone. A second definition
    // bound to EffectHandler in this scope would clash with it.
    scoped {
        app.store.EventChannel<FeedIntent>(
        )
    }.bind<EffectHandler<*>>()

    // The initial VideosFeedState is taken once, when the holder is first resolved. Resolving
    // either StateHolder or ObservableState returns this one holder, so readers and writers share
    // the same state.
    // The feed this scope shows: the main feed (the view model sends it before the first load).
    scoped<FeedSource> { FeedSource.Main }
    // The main feed before its first page arrives: loading, recommended, no user until the
    // authorization state is reported (AuthorizationStateChanged), automatic video quality.
    scoped {
        VideosFeedState(
            frames = Result.Loading,
            isRefreshing = false,
            paginationError = false,
            filterType = VideoFeedFilterType.RECOMMENDED,
            userId = "",
            isMuted = false,
            filterTypes = emptyMap(),
            isPaused = false,
            feedSource = get(),
            videoStateError = VideosFeedState.VideoStateError.None,
            shouldSelectFirstVideo = 0,
            videoQuality = VideoQualityEntity.Auto,
            showVideoInfo = false,
            feedName = "Feed",
            // A local feed's scope names the screen it was opened from; the main feed recommends.
            viewSource = getOrNull() ?: ViewSourceEntity.RECOMMENDATIONS,
        )
    }
    scoped {
        ObservableState<VideosFeedState>(
                initialState = get()
        )
    } binds arrayOf(app.mvi.StateHolder::class, ObservableState::class)

    scoped {
        VideoQualityChangedClickSideEffect(
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    // Dropped: the Function2 video track selector (VideoCommentsState/VideoCommentsEvent/VideoQualityKey exist nowhere; nothing resolves it).
    // The state updater of the side effects folds each VideoFeedEvent into the held state.
    scoped { ActionDispatcher<VideosFeedState, VideoFeedEvent>(get(), VideosFeedReducer()) }

    // Dropped: AccountStore(interactor) and ProfileRepository(accountStore): the tree's classes of those names take other arguments and nothing here resolves them.

    scoped {
        OnScreenOpenSideEffect(
            get(),
            get(),
            get(),
        )
    }

    scoped {
        CheckAuthorizationStateSideEffect(
            get(),
            get(),
            get(),
            get(),
        )
    }
    scoped {
        VideoSelectSideEffect(
            get(),
            get(),
            get(),
        )
    }
    scoped {
        BlockUserConfirmedSideEffect(
            get(),
            get(),
        )
    }
    // Dropped: scoped { CommentAction(commentManager) }: CommentAction is a set of action types, not a class to build; nothing resolves it.

    scoped {
        VideosFeedProcessor(
            get(),
            get(),
            get(),
            get(named("LOCAL_VIDEOS_CACHE")),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    scoped {
        UserVideoClickTrackSideEffect(
            get(),
            get(),
        )
    }
    scoped {
        UserVideoViewTrackSideEffect(
            get(),
            get(),
        )
    }
    scoped {
        VideoLikeClickSideEffect(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    scoped {
        VideoShareClickSideEffect(
            get(),
            get(),
            get(),
            get(),
        )
    }
    scoped {
        ButtonFollowClickSideEffect(
            get(),
            get(),
            get(),
        )
    }
    scoped { RequestRefreshSideEffect(get()) }
    scoped {
        ProfileClickSideEffect(
            get(),
            get(),
            get(),
            get(),
        )
    }

    // Turns a local feed source into the user video search VideoFeedLoader runs.
    scoped { LocalMediaArgsFactory() }
    scoped {
        // A single VideoFeedLoader per scope: every refresh of the feed acts on the same loader
        // and the same Semaphore as the other loading side effects.
        VideoFeedLoader(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    // The next page when the feed nears its end (FeedEndReachedCollector sends LoadMore).
    scoped { LoadMoreSideEffect(get(), get(), get(), get(), get(), get()) }
    scoped {
        SwitchVideoFeedFilterSideEffect(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    scoped {
        ShowCommentsClickSideEffect(
            get(),
            get(),
            get(),
        )
    }
    scoped { VideoViewedSideEffect2(get(), get(), get()) }
    scoped { DeleteVideoSideEffect(get(), get(), get(), get(), get()) }
    // The menu's hide: its confirm dialog, then the root's HIDE_VIDEO_WORK worker.
    scoped { videofeed.sideeffect.HideFrameClickSideEffect(get()) }
    scoped { videofeed.sideeffect.HideFrameConfirmationClickSideEffect(get(named("HIDE_VIDEO_WORK")), get()) }
    scoped {
        FrameSwitchedSideEffect(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    scoped {
        RegularFrameRemovedSideEffect(
            get(),
        )
    }
    scoped {
        ReportFrameClickSideEffect(
            get(),
            get(),
            get(),
        )
    }
    scoped { OnShareAppSelectedSideEffect(get(), get(), get()) }

    scoped {
        RecommendedFilterSideEffect(
            get(),
            get(),
        )
    }
    scoped {
        videofeed.sideeffect.AdsVideoButtonClickSideEffect(
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    // The coroutine scope the ads button's redirect tracking runs on: the feed scope's own, cancelled when it closes.
    scoped<kotlinx.coroutines.CoroutineScope> {
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.IO)
    } onClose { it?.cancel() }
    scoped {
        EventDispatchSideEffect(
            get(),
        )
    }

    scoped {
        VideoViewedSideEffect(
            get(),
            get(),
            get(),
        )
    }
    scoped {
        SimpleEventSideEffect(
            get(),
        )
    }
    scoped { ShowVideoMenuClickSideEffect(get(), get(), get(), get()) }

    scoped {
        SubscribeToUserClickSideEffect(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
        scoped {
            VideoSelectedSideEffect(
                get(),
            )
        }
    scoped {
        VideoFeedOpenedSideEffect(
            get(),
            get(),
        )
    }
    scoped {
        ReloadAfterAuthorizationSideEffect(
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    scoped { VideoSourceSideEffect(get(), get()) }
    // Dropped: VoteVideoSideEffect(voteOnVideoUseCase, ...): the class exists nowhere and nothing resolves it.
    scoped { BackClickSideEffect(get()) }
    // Dropped: scoped { MessageBroker() }: the class exists nowhere and nothing resolves it.
    scoped { ChooseRegionSideEffect(get(), get()) }
    scoped {
        ResetFeedSideEffect(
            get(),
        )
    }
    scoped {
        OnRegularFrameButtonClickSideEffect(
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    scoped {
        RatingSelectedSideEffect(
            get(),
            get(),
            get(),
            get(),
        )
    }

    scoped { ShowAppRateDialogSideEffect(get()) }

    scoped { videofeed.sideeffect.FeedStateUpdateSideEffect(get()) }
    scoped {
        videofeed.sideeffect.SearchClickSideEffect(
            get(),
            get(),
            get(),
        )
    }
    // The feed store's side effects: each one is registered under the action class it handles,
    // so the store runs the scoped instance above for every action of that class.
    scoped {
        SideEffects.Builder<Action>().apply {
            addSideEffects(
                get<OnScreenOpenSideEffect>(),
                get<CheckAuthorizationStateSideEffect>(),
                get<VideoSelectSideEffect>(),
                get<BlockUserConfirmedSideEffect>(),
                get<VideosFeedProcessor>(),
                get<UserVideoClickTrackSideEffect>(),
                get<UserVideoViewTrackSideEffect>(),
                get<VideoLikeClickSideEffect>(),
                get<VideoShareClickSideEffect>(),
                get<ButtonFollowClickSideEffect>(),
                get<RequestRefreshSideEffect>(),
                get<ProfileClickSideEffect>(),
                get<VideoFeedLoader>(),
                get<LoadMoreSideEffect>(),
                get<SwitchVideoFeedFilterSideEffect>(),
                get<ShowCommentsClickSideEffect>(),
                get<VideoViewedSideEffect2>(),
                get<DeleteVideoSideEffect>(),
                get<videofeed.sideeffect.HideFrameClickSideEffect>(),
                get<videofeed.sideeffect.HideFrameConfirmationClickSideEffect>(),
                get<FrameSwitchedSideEffect>(),
                get<RegularFrameRemovedSideEffect>(),
                get<ReportFrameClickSideEffect>(),
                get<OnShareAppSelectedSideEffect>(),
                get<RecommendedFilterSideEffect>(),
                get<videofeed.sideeffect.AdsVideoButtonClickSideEffect>(),
                get<EventDispatchSideEffect>(),
                get<VideoViewedSideEffect>(),
                get<SimpleEventSideEffect>(),
                get<ShowVideoMenuClickSideEffect>(),
                get<SubscribeToUserClickSideEffect>(),
                get<VideoSelectedSideEffect>(),
                get<VideoFeedOpenedSideEffect>(),
                get<ReloadAfterAuthorizationSideEffect>(),
                get<VideoSourceSideEffect>(),
                get<BackClickSideEffect>(),
                get<ChooseRegionSideEffect>(),
                get<ResetFeedSideEffect>(),
                get<OnRegularFrameButtonClickSideEffect>(),
                get<RatingSelectedSideEffect>(),
                get<ShowAppRateDialogSideEffect>(),
                get<videofeed.sideeffect.FeedStateUpdateSideEffect>(),
                get<videofeed.sideeffect.SearchClickSideEffect>(),
                get<VideoQualityChangedClickSideEffect>(),
            )
        }.registry
    }
    scoped { JetpackStatefulStore<Action, VideosFeedState, FeedIntent>(get(), get(), get()) }
    scoped {
        IncreaseShareVideoCounterUseCase(
            get(),
        )
    }
    scoped {
        TrackUserVideoViewUseCase(
            get(),
        )
    }
    scoped {
        TrackFrameViewUseCase(
            get(),
            get(),
        )
    }
    scoped {
        GetRecommendationsUseCase(
            get(),
            get(),
        )
    }
    // factory builds a new VideosFeedViewModel on every lookup, while its store and feed source
    // are the scoped ones shared by each such instance.
    factory {
        VideosFeedViewModel(
            get(),
            get(),
        )
    }
}
