package app.di4

/**
 * Builds one dependency per id from the scope and call parameters; any id outside 0 to 28 falls
 * through to the email trim side effect.
 */
class DefinitionFactory2(@JvmField val id: Int) : Function2<ye.a_2, ve.a_2, Any> {
  override fun invoke(scope: ye.a_2, params: ve.a_2): Any {
    // Each branch resolves its dependencies by class key with no qualifier unless one is passed,
    // so a missing definition fails at this lookup.
    when(id) {
      0 -> {
        val effectHandler = scope.b<app.mvi.EffectHandler>(app.mvi.EffectHandler::class,
            null, null)
        val trackingContext = scope.b<app.modules.TrackingContext>(app.modules.TrackingContext::class,
            null, null)
        val actionDispatcher = scope.b<udf.composite.ActionDispatcher<app.mvi.UiState2>>(udf.composite.ActionDispatcher::class,
            null, null)
        val stateHolder = scope.b<eventing.StateHolder>(eventing.StateHolder::class,
            null, null)
        val createCommentUseCase = scope.b<comments3.CreateCommentUseCase>(comments3.CreateCommentUseCase::class,
            null, null)
        return app.commentlike.SendCommentSideEffect(
        	effectHandler = effectHandler,
        	actionDispatcher = actionDispatcher,
        	stateHolder = stateHolder,
        	trackingContext = trackingContext,
        	createCommentUseCase = createCommentUseCase,
        )
      }
      1 -> {
        return video.cache.ImagePreloader(je.a_2.b(scope))
      }
      2 -> {
        val effectHandler = scope.b<app.mvi.EffectHandler>(app.mvi.EffectHandler::class,
            null, null)
        val userVideoFeedUseCase = scope.b<uservideo.UserVideoFeedUseCase>(uservideo.UserVideoFeedUseCase::class,
            null, null)
        val actionDispatcher = scope.b<udf.composite.ActionDispatcher<app.mvi.UiState2>>(udf.composite.ActionDispatcher::class,
            null, null)
        val deletionStatus = scope.b<app.dialogs.DeletionStatus>(app.dialogs.DeletionStatus::class,
            null, null)
        val stateHolder = scope.b<eventing.StateHolder>(eventing.StateHolder::class,
            null, null)
        return videofeed.sideeffect.DeleteVideoSideEffect(
        	effectHandler = effectHandler,
        	userVideoFeedUseCase = userVideoFeedUseCase,
        	deletionStatus = deletionStatus,
        	actionDispatcher = actionDispatcher,
        	stateHolder = stateHolder,
        )
      }
      3 -> {
        // The lookup key is DeferredWorker while the result is typed as VideoViewWorkScheduler, so
        // the definition bound to DeferredWorker must also implement that scheduler type.
        return uservideo.TrackUserVideoViewUseCase(scope.b<media.viewed.VideoViewWorkScheduler>(app.deferredwork.DeferredWorker::class,
            null, null))
      }
      4 -> {
        val track = scope.b<us.calrivo.content.region.controller.settings.ContentRegionTrack>(us.calrivo.content.region.controller.settings.ContentRegionTrack::class,
            null, null)
        val effectHandler = scope.b<app.mvi.EffectHandler>(app.mvi.EffectHandler::class,
            null, null)
        return sideeffects.TrackSideEffect(
        	track = track,
        	effectHandler = effectHandler,
        )
      }
      5 -> {
        return app.onboarding2.OnBoardingReducer()
      }
      6 -> {
        val effectHandler = scope.b<app.mvi.EffectHandler>(app.mvi.EffectHandler::class,
            null, null)
        return app.sideeffects.OpenCountryCodesSideEffect(
        	effectHandler = effectHandler,
        )
      }
      7 -> {
        // The app info is resolved once before the lookup whose flavor is used.
        scope.b<us.calrivo.entity.AppInfoEntity>(us.calrivo.entity.AppInfoEntity::class,
            null, null)
        // The flavor is read from a second lookup of the same AppInfoEntity key; the first lookup
        // on the line above has no effect on the value passed.
        return app.ui.events.AboutState(flavor = scope.b<us.calrivo.entity.AppInfoEntity>(us.calrivo.entity.AppInfoEntity::class,
            null, null).flavor)
      }
      8 -> {
        return photo.capture.FileBitmapLoader(
        	context = scope.b<android.content.Context>(android.content.Context::class,
        		null, null),
        	logger = scope.b<app.logging.Logger>(app.logging.Logger::class,
        		null, null),
        )
      }
      9 -> {
        return editprofile.EditProfileReducer()
      }
      10 -> {
        return app.data2.MemoryCache<Any>()
      }
      11 -> {
        return (scope.b<Ge.x_2>(Ge.x_2::class,
            definitions.DefinitionHelper.qualifier(scope,"\$this\$single",params,"it","LightRetrofit"),
            null)).b(auth.AuthApi::class.java)
      }
      12 -> {
        return app.challenge.ui.ElapsedTimeFormatter(je.a_2.b(scope).getResources())
      }
      13 -> {
        return auth.sideeffect.EventForwardSideEffect(
        	effectHandler = scope.b<app.mvi.EffectHandler>(app.mvi.EffectHandler::class,
        		null, null),
        )
      }
      14 -> {
        return scope.b<us.calrivo.app.database.calrivo.CalrivoDatabase>(us.calrivo.app.database.calrivo.CalrivoDatabase::class,
            null, null).getCacheAssistantDao()
      }
      15 -> {
        return analytics.instanceid.BuildDeviceIdProvider(
        	context = scope.b<android.content.Context>(android.content.Context::class,
        		null, null),
        	logger = scope.b<app.logging.Logger>(app.logging.Logger::class,
        		null, null),
        )
      }
      16 -> {
        return featuretoggle.FeatureTogglePreferencesCreator(je.a_2.b(scope))
      }
      17 -> {
        // Creation is delegated together with the receiver and parameter names of the scoped
        // definition.
        return app.ui.about.StringAppender.create(scope,"\$this\$scoped",params,"it")
      }
      18 -> {
        return app.data2.FirstLaunchPrefs(
        	context = je.a_2.b(scope),
        	logger = scope.b<app.logging.Logger>(app.logging.Logger::class,
        		null, null),
        	appPreference = scope.b<app.preferences.AppPreference2>(app.preferences.AppPreference2::class,
        		null, null),
        )
      }
      19 -> {
        return usecase.GetCurrentUserIdUseCase(scope.b<app.repository.api.ActionHandler>(app.repository.api.ActionHandler::class,
            null, null))
      }
      20 -> {
        return usecase.IsAuthorizedUseCase(scope.b<app.repository.api.ActionHandler>(app.repository.api.ActionHandler::class,
            null, null))
      }
      21 -> {
        // Ids 21 and 28 build identical dispatchers from the StateHolder and Function2 keys.
        return udf.composite.ActionDispatcher(
        	stateHolder = scope.b<eventing.StateHolder>(eventing.StateHolder::class,
        		null, null),
        	action = scope.b<Function2<*,*,*>>(Function2::class,
        		null, null),
        )
      }
      22 -> {
        val compositeStore = scope.b<udf.composite.CompositeStore>(udf.composite.CompositeStore::class,
            null, null)
        val bannerStore = scope.b<app.store.JetpackStatefulStore<*, *>>(app.store.JetpackStatefulStore::class,
            we.b_2.a("BANNER_STORE"),
            null)
        val commentDispatcher = scope.b<udfandroid.CommonDataEventDispatcher>(udfandroid.CommonDataEventDispatcher::class,
            null, null)
        // The state holder is the composite store's own observable, cast to a LiveData observable
        // of DiscoverState; any other observable type makes this cast throw a ClassCastException.
        return app.discover.ui.DiscoverViewModel(compositeStore =
            compositeStore,commentDispatcher =
            commentDispatcher,bannerStore =
            bannerStore,stateHolder = compositeStore.stateObservable as udfandroid.LiveDataStateObservable<us.calrivo.app.discover.controller.DiscoverState>)
      }
      23 -> {
        return app.termsofuse.OpenUserAgreementSideEffect(
        	effectHandler = scope.b<app.mvi.EffectHandler>(app.mvi.EffectHandler::class,
        		null, null),
        	documentLocaleUseCase = scope.b<document.DocumentLocaleUseCase>(document.DocumentLocaleUseCase::class,
        		null, null),
        )
      }
      24 -> {
        return udf.composite.ActionDispatcher(
        	stateHolder = scope.b<eventing.StateHolder>(app.store.ObservableState::class,
        		null, null),
        	action = scope.b<Function2<*,*,*>>(Function2::class,
        		null, null),
        )
      }
      25 -> {
        return analytics.screen.ScreenTrackEvent(
        	tracker = scope.b<analytics.events.Tracker>(analytics.events.Tracker::class,
        		null, null),
        	screenName = "Register" + '_' + "DateOfBirth",
        )
      }
      26 -> {
        val effectHandler = scope.b<app.mvi.EffectHandler>(app.mvi.EffectHandler::class,
            null, null)
        val challengeRepository = scope.b<app.challenge.repository.ChallengeRepository>(app.challenge.repository.ChallengeRepository::class,
            null, null)
        val ralsaRia = scope.b<ralsaria.RalsaRia>(ralsaria.RalsaRia::class,
            null, null)
        return sideeffect3.SearchNewTopicDataSideEffect(
        	challengeRepository = challengeRepository,
        	ralsaRia = ralsaRia,
        	effectHandler = effectHandler,
        )
      }
      27 -> {
        return app.store.ObservableState(initialState=
            scope.b<app.mvi.UiState2>(twofa.password.PasswordChangeState::class,
            null, null))
      }
      28 -> {
        return udf.composite.ActionDispatcher(
        	stateHolder = scope.b<eventing.StateHolder>(eventing.StateHolder::class,
        		null, null),
        	action = scope.b<Function2<*,*,*>>(Function2::class,
        		null, null),
        )
      }
      else -> {
        return email.add.sideeffect.EmailTrimSideEffect(
        	actionDispatcher =
            scope.b<udf.composite.ActionDispatcher<app.mvi.UiState2>>(udf.composite.ActionDispatcher::class,
            null, null),
        )
      }
    }
  }
}
