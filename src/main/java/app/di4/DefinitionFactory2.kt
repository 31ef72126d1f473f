package app.di4
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import retrofit2.Retrofit
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Builds one dependency per id from the scope and call parameters; any id outside 0 to 28 falls
 * through to the email trim side effect.
 */
class DefinitionFactory2(@JvmField val id: Int) : Function2<Scope, ParametersHolder, Any> {
  override fun invoke(scope: Scope, params: ParametersHolder): Any {
    // Each branch resolves its dependencies by class key with no qualifier unless one is passed,
    // so a missing definition fails at this lookup.
    when(id) {
      0 -> {
        val effectHandler = scope.get<app.mvi.EffectHandler>(app.mvi.EffectHandler::class,
            null, null)
        val trackingContext = scope.get<app.modules.TrackingContext>(app.modules.TrackingContext::class,
            null, null)
        val actionDispatcher = scope.get<udf.composite.ActionDispatcher<app.mvi.UiState2>>(udf.composite.ActionDispatcher::class,
            null, null)
        val stateHolder = scope.get<eventing.StateHolder>(eventing.StateHolder::class,
            null, null)
        val createCommentUseCase = scope.get<comments3.CreateCommentUseCase>(comments3.CreateCommentUseCase::class,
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
        return video.cache.ImagePreloader(scope.androidContext())
      }
      2 -> {
        val effectHandler = scope.get<app.mvi.EffectHandler>(app.mvi.EffectHandler::class,
            null, null)
        val userVideoFeedUseCase = scope.get<uservideo.UserVideoFeedUseCase>(uservideo.UserVideoFeedUseCase::class,
            null, null)
        val actionDispatcher = scope.get<udf.composite.ActionDispatcher<app.mvi.UiState2>>(udf.composite.ActionDispatcher::class,
            null, null)
        val deletionStatus = scope.get<app.dialogs.DeletionStatus>(app.dialogs.DeletionStatus::class,
            null, null)
        val stateHolder = scope.get<eventing.StateHolder>(eventing.StateHolder::class,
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
        return uservideo.TrackUserVideoViewUseCase(scope.get<media.viewed.VideoViewWorkScheduler>(app.deferredwork.DeferredWorker::class,
            null, null))
      }
      4 -> {
        val track = scope.get<us.calrivo.content.region.controller.settings.ContentRegionTrack>(us.calrivo.content.region.controller.settings.ContentRegionTrack::class,
            null, null)
        val effectHandler = scope.get<app.mvi.EffectHandler>(app.mvi.EffectHandler::class,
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
        val effectHandler = scope.get<app.mvi.EffectHandler>(app.mvi.EffectHandler::class,
            null, null)
        return app.sideeffects.OpenCountryCodesSideEffect(
        	effectHandler = effectHandler,
        )
      }
      7 -> {
        // The app info is resolved once before the lookup whose flavor is used.
        scope.get<us.calrivo.entity.AppInfoEntity>(us.calrivo.entity.AppInfoEntity::class,
            null, null)
        // The flavor is read from a second lookup of the same AppInfoEntity key; the first lookup
        // on the line above has no effect on the value passed.
        return app.ui.events.AboutState(flavor = scope.get<us.calrivo.entity.AppInfoEntity>(us.calrivo.entity.AppInfoEntity::class,
            null, null).flavor)
      }
      8 -> {
        return photo.capture.FileBitmapLoader(
        	context = scope.get<android.content.Context>(android.content.Context::class,
        		null, null),
        	logger = scope.get<app.logging.Logger>(app.logging.Logger::class,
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
        return (scope.get<Retrofit>(Retrofit::class,
            definitions.DefinitionHelper.qualifier(scope,"\$this\$single",params,"it","LightRetrofit"),
            null)).create(auth.AuthApi::class.java)
      }
      12 -> {
        return app.challenge.ui.ElapsedTimeFormatter(scope.androidContext().getResources())
      }
      13 -> {
        return auth.sideeffect.EventForwardSideEffect(
        	effectHandler = scope.get<app.mvi.EffectHandler>(app.mvi.EffectHandler::class,
        		null, null),
        )
      }
      14 -> {
        return scope.get<us.calrivo.app.database.calrivo.CalrivoDatabase>(us.calrivo.app.database.calrivo.CalrivoDatabase::class,
            null, null).getCacheAssistantDao()
      }
      15 -> {
        return analytics.instanceid.BuildDeviceIdProvider(
        	context = scope.get<android.content.Context>(android.content.Context::class,
        		null, null),
        	logger = scope.get<app.logging.Logger>(app.logging.Logger::class,
        		null, null),
        )
      }
      16 -> {
        return featuretoggle.FeatureTogglePreferencesCreator(scope.androidContext())
      }
      17 -> {
        // Creation is delegated together with the receiver and parameter names of the scoped
        // definition.
        return app.ui.about.StringAppender.create(scope,"\$this\$scoped",params,"it")
      }
      18 -> {
        return app.data2.FirstLaunchPrefs(
        	context = scope.androidContext(),
        	logger = scope.get<app.logging.Logger>(app.logging.Logger::class,
        		null, null),
        	appPreference = scope.get<app.preferences.AppPreference2>(app.preferences.AppPreference2::class,
        		null, null),
        )
      }
      19 -> {
        return usecase.GetCurrentUserIdUseCase(scope.get<app.repository.api.ActionHandler>(app.repository.api.ActionHandler::class,
            null, null))
      }
      20 -> {
        return usecase.IsAuthorizedUseCase(scope.get<app.repository.api.ActionHandler>(app.repository.api.ActionHandler::class,
            null, null))
      }
      21 -> {
        // Ids 21 and 28 build identical dispatchers from the StateHolder and Function2 keys.
        return udf.composite.ActionDispatcher(
        	stateHolder = scope.get<eventing.StateHolder>(eventing.StateHolder::class,
        		null, null),
        	action = scope.get<Function2<*,*,*>>(Function2::class,
        		null, null),
        )
      }
      22 -> {
        val compositeStore = scope.get<udf.composite.CompositeStore>(udf.composite.CompositeStore::class,
            null, null)
        val bannerStore = scope.get<app.store.JetpackStatefulStore<*, *>>(app.store.JetpackStatefulStore::class,
            named("BANNER_STORE"),
            null)
        val commentDispatcher = scope.get<udfandroid.CommonDataEventDispatcher>(udfandroid.CommonDataEventDispatcher::class,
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
        	effectHandler = scope.get<app.mvi.EffectHandler>(app.mvi.EffectHandler::class,
        		null, null),
        	documentLocaleUseCase = scope.get<document.DocumentLocaleUseCase>(document.DocumentLocaleUseCase::class,
        		null, null),
        )
      }
      24 -> {
        return udf.composite.ActionDispatcher(
        	stateHolder = scope.get<eventing.StateHolder>(app.store.ObservableState::class,
        		null, null),
        	action = scope.get<Function2<*,*,*>>(Function2::class,
        		null, null),
        )
      }
      25 -> {
        return analytics.screen.ScreenTrackEvent(
        	tracker = scope.get<analytics.events.Tracker>(analytics.events.Tracker::class,
        		null, null),
        	screenName = "Register" + '_' + "DateOfBirth",
        )
      }
      26 -> {
        val effectHandler = scope.get<app.mvi.EffectHandler>(app.mvi.EffectHandler::class,
            null, null)
        val challengeRepository = scope.get<app.challenge.repository.ChallengeRepository>(app.challenge.repository.ChallengeRepository::class,
            null, null)
        val ralsaRia = scope.get<ralsaria.RalsaRia>(ralsaria.RalsaRia::class,
            null, null)
        return sideeffect3.SearchNewTopicDataSideEffect(
        	challengeRepository = challengeRepository,
        	ralsaRia = ralsaRia,
        	effectHandler = effectHandler,
        )
      }
      27 -> {
        return app.store.ObservableState(initialState=
            scope.get<app.mvi.UiState2>(twofa.password.PasswordChangeState::class,
            null, null))
      }
      28 -> {
        return udf.composite.ActionDispatcher(
        	stateHolder = scope.get<eventing.StateHolder>(eventing.StateHolder::class,
        		null, null),
        	action = scope.get<Function2<*,*,*>>(Function2::class,
        		null, null),
        )
      }
      else -> {
        return email.add.sideeffect.EmailTrimSideEffect(
        	actionDispatcher =
            scope.get<udf.composite.ActionDispatcher<app.mvi.UiState2>>(udf.composite.ActionDispatcher::class,
            null, null),
        )
      }
    }
  }
}
