package app.di5

import org.koin.core.module.Module
import org.koin.dsl.ScopeDSL
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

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
    scoped { FeedTypeMapper(get(), get()) }
    scoped {
        VideoAnalytics(
            tracker = get(),
            frameJsonProvider = get(),
            coroutineScope = get(),
        )
    }
    scoped {
        // TrackController is built inline and never registered, so nothing else in the scope can
        // resolve or share it; it belongs only to this TrackContainer.
        TrackContainer(
            controller = TrackController(
                trackers = get(),
                networkState = get(),
            ),
            authorisationState = get(),
            trackHolder = get(),
        )
    }
    scoped {
        ChooseRegionTracker(
            screenContext = get(),
            analyticsInfoProvider = get(),
        )
    }
    scoped {
        CommonTracker(
            selectFlowConfig = get(),
            apiInterface = get(),
        )
    }
    // loginSource comes from the parameters passed at the first lookup, as in get {
    // parametersOf(source) }. A lookup without parameters fails. Because the instance is scoped,
    // parameters given to later lookups in the same scope are ignored and the first instance is
    // returned.
    scoped { params ->
        MarketingAgreementTracker(
            loginSource = params.get(),
            apiInterface = get(),
            selectFlowConfig = get(),
            loginInteractor = get(),
            loginStateInfo = get(),
        )
    }
    scoped {
        AppRateTracker(
            apiInterface = get(),
            selectFlowConfig = get(),
        )
    }

    scoped {
        DestinationTracker(
            selectFlowConfig = get(),
            trackHolder = get(),
        )
    }
    // This collects the trackers defined above. Since they are all scoped, the registry holds the
    // same instances that other definitions in this scope receive.
    scoped {
        TrackerRegistry(
            trackContainer = get(),
            chooseRegionTracker = get(),
            commonTracker = get(),
            marketingAgreementTracker = get(),
            analyticsContainer = get(),
            socialAnalyticsContainer = get(),
            appRateTracker = get(),
            trackHolder = get(),
            destinationTracker = get(),
        )
    }

    // One permit with none taken, so the first acquire succeeds and a second one must wait for a
    // release. All consumers in the scope share this single Semaphore, which serialises them with
    // each other.
    scoped {
        Semaphore(
            permits = 1,
            acquiredPermits = 0,
            onNoPermits = {},
        )
    }
    // One TrackHolder per scope, shared by TrackContainer, TrackerRegistry and DestinationTracker,
    // so they all see the same held state.
    scoped { TrackHolder(screenContext = get()) }

    scoped {
        Clock(
            frameJsonProvider = get(),
            spentTimeNowProvider = get(),
        )
    }

    // The extra binding makes a lookup of EffectHandler<*> return this same EventChannel instance.
    // Type arguments are erased, so the lookup matches on the class alone. A second definition
    // bound to EffectHandler in this scope would clash with it.
    scoped {
        app.store.EventChannel(
            coroutineScope = get(),
        )
    }.bind<EffectHandler<*>>()

    // The initial VideoCommentsState is created once, when the holder is first resolved. Resolving
    // either StateHolder or ObservableState returns this one holder, so readers and writers share
    // the same state.
    scoped {
        app.mvi.StateHolder(
                coroutineScope = get(),
                state = VideoCommentsState()
        )
    } binds arrayOf(app.mvi.StateHolder::class, ObservableState::class)

    // The explicit type argument is needed because a function type is looked up by its erased
    // class (Function2). It must match the type declared on the definition below.
    scoped {
        VideoQualityChangedClickSideEffect(
            configurationProvider = get(),
            videoTrackSelector = get<(SideEffect.Context<*, VideoCommentsState>, VideoCommentsEvent.External.PlaybackEvent.VideoQualityChangedClicked) -> VideoQualityKey?>(),
            analyticsTracker = get()
        )
    }

    // Registered under the erased function type Function2. Any other Function2 definition in this
    // scope would take the same key, so the type argument here and at the lookup above must stay
    // in step.
    scoped<(SideEffect.Context<*, VideoCommentsState>, VideoCommentsEvent.External.PlaybackEvent.VideoQualityChangedClicked) -> VideoQualityKey?> { app.di4.ServiceDefinitionFactory() }
    // actionDispatcher receives one dependency, resolved when this definition is first requested.
    scoped { actionDispatcher(get()) }

    scoped { AccountStore(interactor = get()) }
    // ProfileRepository gets the AccountStore scoped just above, so both share one instance per
    // fragment scope.
    scoped { ProfileRepository(accountStore = get()) }

    scoped {
        OnScreenOpenSideEffect(
            appCache = get(),
            videosFeedLoader = get(),
            analyticsContainer = get(),
            tapsSnapshotStore = get(),
            appStartTracker = get(),
            appReportStorage = get(),
            firstLogInTracker = get(),
        )
    }

    scoped {
        CheckAuthorizationStateSideEffect(
            authorizeStateObserver = get(),
            appCache = get(),
            userInteractiveFeatureBlockStateObserver = get(),
            needUpdate = get(),
        )
    }
    scoped {
        VideoSelectSideEffect(
            bus = get(),
            accountStore = get(),
            frameJsonProvider = get(),
            videoAnalytics = get(),
            feedFilter = get(),
            channelFilter = get(),
            errorSubject = get(),
            recommendedTypeCache = get(),
            catalogContextProvider = get(),
            nullableCatalogContextProvider = get(),
            showDialogSubject = get(),
            auth = get(),
            globalNavRouter = get(),
        )
    }
    scoped {
        BlockUserConfirmedSideEffect(
            bus = get(),
            frameJsonProvider = get(),
            blockUserInteractor = get(),
            videoAnalytics = get(),
            feedFilter = get(),
            channelFilter = get(),
            recommendedTypeCache = get(),
        )
    }
    scoped { CommentAction(commentManager = get()) }

    scoped {
        VideosFeedProcessor(
            frankTypesFeature = get(),
            vqAnalyticsGateway = get(),
            adCacheProxy = get(),
            appCache = get(),
            frameJsonProvider = get(),
            feedFilter = get(),
            globalAgentManager = get(),
            materialsRepo = get(),
            videosFeedViewModel = get(),
            bus = get(),
            pollInteractor = get(),
            vqVideoInteractor = get(),
            pollCacheProxy = get(),
            viewedUseCase = get(),
            processParametersProvider = get(),
            vqVideoProcessor = get(),
        )
    }

    scoped {
        UserVideoClickTrackSideEffect(
            externalProfilePropagationParameters = get(),
            materialsTracker = get(),
            frameJsonProvider = get(),
            profileNavigation = get(),
            adStore = get(),
            channelFilter = get(),
            adExperimentService = get(),
        )
    }
    scoped {
        UserVideoViewTrackSideEffect(
            videoViewDataTracker = get(),
            appCache = get(),
            userVideoViewTracker = get(),
            frameJsonProvider = get(),
            videoConfig = get(),
            channelFilter = get(),
            profileStorage = get(),
            feedFilter = get(),
            recommendedTypeCache = get(),
            auth = get(),
        )
    }
    scoped {
        VideoLikeClickSideEffect(
            feedFilter = get(),
            contentInteractor = get(),
            contentResource = get(),
            userMaterialsProvider = get(),
            bus = get(),
            frameJsonProvider = get(),
            channelFilter = get(),
            analyticsContainer = get(),
            indexId = get(IndexId),
            socialAnalyticsContainer = get(),
            recommendedTypeCache = get(),
            errorSubject = get(),
        )
    }
    scoped {
        VideoShareClickSideEffect(
            shareTracker = get(),
            bus = get(),
            frameJsonProvider = get(),
            materialsStorageOld = get(),
            followEntityStore = get(),
            feedFilter = get(),
            authModelAnalyticsDataHolder = get(),
            authModelLoginCacheHolder = get(),
            settingsProvider = get(),
            requestFlowAnalyticsParameters = get(),
            materialsRepo = get(),
            userActionObserver = get(),
            errorSubject = get(),
        )
    }
    scoped {
        ButtonFollowClickSideEffect(
            feedFilter = get(),
            frameJsonProvider = get(),
            followInteractor = get(),
            bus = get(),
            followedUserVideoCache = get(),
            followEntityStore = get(),
            analyticsConfig = get(),
            followedTracker = get(),
            authModelAnalyticsDataHolder = get(),
            loginInteractor = get(),
            userProvider = get(),
        )
    }
    scoped { RequestRefreshSideEffect() }
    scoped {
        ProfileClickSideEffect(
            profileNavigation = get(),
            authModelAnalyticsDataHolder = get(),
            feedFilter = get(),
            recommendedTypeCache = get(),
        )
    }

    scoped {
        // A single VideoFeedLoader per scope is injected into SwitchVideoFeedFilterSideEffect and
        // RefreshVideoFeedSideEffect, so switching filters and refreshing both act on the same
        // loader.
        VideoFeedLoader(
            eventPublisher = get(),
            userVideoSource = get(),
            profileStorage = get(),
            bus = get(),
            vqVideoInteractor = get(),
            processFirstPollUseCase = get(),
            userVideoViewedInteractor = get(),
            adCacheProxy = get(),
            userVideoTransformer = get(),
            unsealedMaterialMarker = get(),
            adLoadController = get(),
            profileVideoSource = get(),
            vqAnalyticsGateway = get(),
            intParameters = get(),
        )
    }

    scoped {
        SwitchVideoFeedFilterSideEffect(
            appCache = get(),
            videoFeedLoader = get(),
            routerProvider = get(),
            feedFilter = get(),
            authModelAnalyticsDataHolder = get(),
            channelFilter = get(),
            recommendedTypeCache = get(),
            followAvailableController = get(),
        )
    }
    scoped {
        ShowCommentsClickSideEffect(
            frameJsonProvider = get(),
            profileNavigation = get(),
            feedFilter = get(),
        )
    }
    scoped { VideoViewedSideEffect2(yandexVideoCache = get()) }
    scoped { DeleteVideoSideEffect(appCache = get(), materialsRepo = get(), profileRepository = get()) }
    scoped {
        FrameSwitchedSideEffect(
            frameJsonProvider = get(),
            trackFrameViewUseCase = get(),
            yandexVideoCache = get(),
            recommendedTypeCache = get(),
            adsLoadController = get(),
            adStore = get(),
            eventReportStorage = get(),
            tapsSnapshotStorage = get(),
            buildVariantChecker = get(),
            adExperimentService = get(),
        )
    }
    scoped {
        RegularFrameRemovedSideEffect(
            frameJsonProvider = get(),
            possibleUTubePlayers = get(),
            adStore = get(),
        )
    }
    scoped {
        ReportFrameClickSideEffect(
            bus = get(),
            frameJsonProvider = get(),
            authModelAnalyticsDataHolder = get(),
            materialsStorageOld = get(),
            reportFrameInteractor = get(),
            tapsSnapshotStorage = get(),
            userActionSubject = get(),
            analyticsNextDataHolder = get(),
            deviceInfo = get(),
        )
    }
    scoped { ShareAppSelectedSideEffect(analyticsNextDataHolder = get()) }

    scoped {
        RecommendedFilterSideEffect(
            contentInteractor = get(),
            resourcesProvider = get(),
            frameJsonProvider = get(),
            contextProvider = get(),
            toastsProvider = get(),
            videoFilter = get(),
            errorSubject = get(),
        )
    }
    scoped {
        videofeed.sideeffect.AdsVideoButtonClickSideEffect(
            frameJsonProvider = get(),
            bus = get(),
            analyticsContainer = get(),
            commonAnalyticsDataHolder = get(),
            adsLabelStore = get(),
            yandexVideoCache = get(),
            analyticsNextDataHolder = get(),
            tapsSnapshotStorage = get(),
        )
    }
    scoped {
        EventDispatchSideEffect(
            eventReportStorage = get(),
        )
    }

    scoped {
        VideoViewedSideEffect(
            feedFilter = get(),
            recommendedTypeCache = get(),
            videoViewReporter = get(),
            catalogContextProvider = get(),
            errorSubject = get(),
        )
    }
    scoped {
        SimpleEventSideEffect(
            dispatchClearContainerFrameUseCase = get(),
        )
    }
    scoped { ShowVideoMenuClickSideEffect(yandexVideoCache = get()) }

    scoped {
        subscribeToUserClickSideEffect(
            frameJsonProvider = get(),
            profileNavigation = get(),
            feedFilter = get(),
        )
    }
        scoped {
            VideoSelectedSideEffect(
                frameJsonProvider = get(),
                yandexVideoCache = get(),
                userProfileStorage = get(),
            )
        }
    scoped {
        VideoFeedOpenedSideEffect(
            feedFilter = get(),
            dbManager = get(),
            tapsSnapshotStorage = get(),
            catalogContextProvider = get(),
            analyticsNextDataHolder = get(),
            buildVariantChecker = get(),
            videoMenuRegister = get(),
        )
    }
    scoped {
        RefreshVideoFeedSideEffect(
            feedFilter = get(),
            videoFeedLoader = get(),
        )
    }
    scoped { VideosSourceSideEffect() }
    scoped {
        VoteVideoSideEffect(
            voteOnVideoUseCase = get(),
            yandexVideoCache = get(),
            commonAnalyticsDataHolder = get(),
            tapsSnapshotStorage = get(),
        )
    }
    scoped { BackClickSideEffect(dispatchClickBackUseCase = get()) }
    scoped { MessageBroker() }
    scoped { ChooseRegionSideEffect() }
    scoped {
        ResetFeedSideEffect(
            feedFilter = get(),
            resourcesProvider = get(),
            channelFilter = get(),
            recommendedTypeCache = get(),
        )
    }
    scoped {
        RegularFrameButtonClickSideEffect(
            bus = get(),
            frameJsonProvider = get(),
            materialsStorageOld = get(),
            analyticsNextDataHolder = get(),
            catalogContextProvider = get(),
            tapsSnapshotStorage = get(),
            profileSource = get(),
            adStore = get(),
            adScenario = get(),
            routerProvider = get(),
            experimentsConfig = get(),
            yaDtEnabledChecker = get(),
        )
    }
    scoped {
        RatingSelectedSideEffect(
            reportRatingInteractor = get(),
            yandexVideoCache = get(),
            tapsSnapshotStorage = get(),
        )
    }

    scoped { EventDispatchSideEffectK() }

    scoped { videofeed.sideeffect.FeedStateUpdateSideEffect() }
    scoped {
        videofeed.sideeffect.SearchClickSideEffect(
            videosFilter = get(),
            globalNavRouter = get(),
            analyticsNextDataHolder = get(),
        )
    }
    scoped { JetpackStatefulStore() }
    scoped {
        IncreaseShareVideoCounterUseCase(
            changeSharesCountUseCase = get(),
            catalogContextProvider = get(),
            errorSubject = get(),
        )
    }
    scoped {
        TrackUserVideoViewUseCase(
            zeroVideosClickTracker = get(),
            videosFilter = get(),
        )
    }
    scoped {
        TrackFrameViewUseCase(
            frameViewInteractor = get(),
            analyticsVideoPositionProvider = get(),
            resourcesProvider = get(),
            adCacheProxy = get(),
            achievementCreator = get(),
            adSplitFlowUseCase = get(),
            errorSubject = get(),
            analyticsNextDataHolder = get(),
        )
    }
    scoped {
        GetRecommendationsUseCase(
            recommendationsInteractor = get(),
            eventReportStorage = get(),
        )
    }
    // factory builds a new VideosFeedViewModel on every lookup, while its processor, store and
    // other dependencies are the scoped ones shared by each such instance. The videosFeedViewModel
    // passed to VideosFeedProcessor is therefore a separate instance from the one a caller gets
    // from its own lookup.
    factory {
        VideosFeedViewModel(
            videosStore = get(),
            lifecycleRegistry = get(),
            processor = get(),
            viewStateFactory = get(),
        )
    }
}
