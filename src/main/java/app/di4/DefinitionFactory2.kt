/*
 * Builds one object graph for each integer id. A DefinitionFactory2 instance is a Koin definition
 * function taking (Scope, ParametersHolder), and invoke switches on the fixed id to choose what to
 * build. Most branches resolve their dependencies from the given scope with scope.get at the
 * moment Koin calls invoke, then pass them by named argument into a constructor. Any id outside 0
 * to 28 falls through to the last branch.
 */
package app.di4
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import retrofit2.Retrofit
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * id is set at construction and never changes, so each instance always takes the same branch of
 * invoke and each kind of object needs its own instance.
 */
class DefinitionFactory2(@JvmField val id: Int) : Function2<Scope, ParametersHolder, Any> {
  /**
   * The result is typed Any, so its real type is only checked where the consumer casts it; params
   * is forwarded only by branch 17.
   */
  override fun invoke(scope: Scope, params: ParametersHolder): Any {
    // Each branch returns directly, so no case falls into the next.
    when(id) {
      0 -> {
        // Every lookup that passes null for qualifier and parameters resolves the single
        // unqualified definition for that raw class; generic arguments are not part of the key,
        // and a missing definition makes the get, and so invoke, throw.
        val effectHandler = scope.get<app.mvi.EffectHandler<app.modules.CommentAction>>(app.mvi.EffectHandler::class,
            null, null)
        val trackingContext = scope.get<app.modules.TrackingContext>(app.modules.TrackingContext::class,
            null, null)
        val actionDispatcher = scope.get<udf.composite.ActionDispatcher<app.modules.CommentsState, app.modules.CommentsAction>>(udf.composite.ActionDispatcher::class,
            null, null)
        val stateHolder = scope.get<eventing.StateHolder<app.modules.CommentsState>>(eventing.StateHolder::class,
            null, null)
        val createCommentUseCase = scope.get<comments3.CreateCommentUseCase>(comments3.CreateCommentUseCase::class,
            null, null)
        return app.commentlike.SendCommentSideEffect(
        	eventDispatcher = effectHandler,
        	stateUpdater = actionDispatcher,
        	stateObservable = stateHolder,
        	commentTrack = trackingContext,
        	createCommentUseCase = createCommentUseCase,
        )
      }
      1 -> {
        // androidContext() returns the context given to Koin at startup and fails if none was
        // supplied.
        return video.cache.ImagePreloader(scope.androidContext())
      }
      2 -> {
        val effectHandler = scope.get<app.mvi.EventDispatcher<app.feed.action.FeedIntent>>(app.mvi.EffectHandler::class,
            null, null)
        val userVideoFeedUseCase = scope.get<uservideo.UserVideoFeedUseCase>(uservideo.UserVideoFeedUseCase::class,
            null, null)
        val actionDispatcher = scope.get<udf.composite.ActionDispatcher<us.calrivo.videofeed.controller.store.VideosFeedState, us.calrivo.videofeed.controller.store.VideoFeedEvent>>(udf.composite.ActionDispatcher::class,
            null, null)
        val deletionStatus = scope.get<app.search.query.DeletionStatus>(app.search.query.DeletionStatus::class,
            null, null)
        val stateHolder = scope.get<app.mvi.StateObservable2<us.calrivo.videofeed.controller.store.VideosFeedState>>(app.mvi.StateObservable2::class,
            null, null)
        return videofeed.sideeffect.DeleteVideoSideEffect(
        	eventDispatcher = effectHandler,
        	deleteVideoUseCase = userVideoFeedUseCase,
        	deletionStatus = deletionStatus,
        	stateUpdater = actionDispatcher,
        	stateObservable = stateHolder,
        )
      }
      3 -> {
        return uservideo.TrackUserVideoViewUseCase(scope.get<app.deferredwork.DeferredWorker>(app.deferredwork.DeferredWorker::class,
            null, null))
      }
      4 -> {
        val track = scope.get<us.calrivo.content.region.controller.settings.ContentRegionTrack>(us.calrivo.content.region.controller.settings.ContentRegionTrack::class,
            null, null)
        val effectHandler = scope.get<app.mvi.EffectHandler<content.region.ContentRegionDialogAction>>(app.mvi.EffectHandler::class,
            null, null)
        return sideeffects.TrackSideEffect(
        	contentRegionTrack = track,
        	eventDispatcher = effectHandler,
        )
      }
      5 -> {
        // Takes no dependencies, so each call simply constructs a new reducer.
        return app.onboarding2.OnBoardingReducer()
      }
      6 -> {
        val effectHandler = scope.get<app.mvi.EffectHandler<Hn.AddPhoneAction>>(app.mvi.EffectHandler::class,
            null, null)
        return app.sideeffects.OpenCountryCodesSideEffect(
        	eventDispatcher = effectHandler,
        )
      }
      7 -> {
        // The app info is resolved once before the lookup whose flavor is used.
        scope.get<us.calrivo.entity.AppInfoEntity>(us.calrivo.entity.AppInfoEntity::class,
            null, null)
        return app.ui.events.AboutState(flavor = scope.get<us.calrivo.entity.AppInfoEntity>(us.calrivo.entity.AppInfoEntity::class,
            null, null).flavor)
      }
      8 -> {
        // The Context here comes from an ordinary lookup on the Context class, not from
        // androidContext(), so it is whatever definition the scope holds for Context.
        return photo.capture.FileBitmapLoader(
        	context = scope.get<android.content.Context>(android.content.Context::class,
        		null, null),
        	errorLog = scope.get<app.logging.Logger2>(app.logging.Logger2::class,
        		null, null),
        )
      }
      9 -> {
        // EditProfileReducer is returned as it stands, not constructed, so every call hands back
        // the same reference.
        return editprofile.EditProfileReducer
      }
      10 -> {
        // Created with Any as its type argument, so what it holds is constrained only by the
        // caller's cast.
        return app.data2.MemoryCache<Any>()
      }
      11 -> {
        // The Retrofit instance is the one registered under the name LightRetrofit.
        // Retrofit.create then builds an implementation of the AuthApi interface on each call.
        return (scope.get<Retrofit>(Retrofit::class,
            named("LightRetrofit"),
            null)).create(auth.AuthApi::class.java)
      }
      12 -> {
        // Only the Resources of the Android context are passed on, not the context itself.
        return app.challenge.ui.ElapsedTimeFormatter(scope.androidContext().getResources())
      }
      13 -> {
        return auth.sideeffect.EventForwardSideEffect(
        	eventDispatcher = scope.get<app.mvi.EffectHandler<auth.screen.AuthEffect>>(app.mvi.EffectHandler::class,
        		null, null),
        )
      }
      14 -> {
        // The DAO is taken from the database definition, so it is tied to whatever database
        // instance the scope resolves.
        return scope.get<us.calrivo.app.database.calrivo.CalrivoDatabase>(us.calrivo.app.database.calrivo.CalrivoDatabase::class,
            null, null).getCacheAssistantDao()
      }
      15 -> {
        return analytics.instanceid.BuildDeviceIdProvider(
        	context = scope.get<android.content.Context>(android.content.Context::class,
        		null, null),
        	errorLog = scope.get<app.logging.Logger2>(app.logging.Logger2::class,
        		null, null),
        )
      }
      16 -> {
        // The reified form of get with no class argument still resolves AppConfig with no
        // qualifier.
        return app.debug.preferences.FeatureTogglePreferencesCreator(scope.get<app.config2.AppConfig>())
      }
      17 -> {
        // The string arguments are passed as literal text. The first has its dollar sign escaped,
        // so no string template is expanded.
        return app.ui.about.StringAppender.create(scope,"\$this\$scoped",params,"it")
      }
      18 -> {
        // Unlike the FileBitmapLoader branch, the context comes from androidContext(), while the
        // logger and preferences come from ordinary lookups.
        return app.data2.FirstLaunchPrefs(
        	context = scope.androidContext(),
        	errorLog = scope.get<app.logging.Logger2>(app.logging.Logger2::class,
        		null, null),
        	appPreference = scope.get<app.preferences.AppPreference>(app.preferences.AppPreference::class,
        		null, null),
        )
      }
      19 -> {
        // Branches 19 and 20 wrap the same ActionHandler definition in two different use cases.
        return usecase.GetCurrentUserIdUseCase(scope.get<app.repository.api.ActionHandler>(app.repository.api.ActionHandler::class,
            null, null))
      }
      20 -> {
        return usecase.IsAuthorizedUseCase(scope.get<app.repository.api.ActionHandler>(app.repository.api.ActionHandler::class,
            null, null))
      }
      21 -> {
        // The reducer is looked up by the raw Function2 class, so the scope's unqualified
        // Function2 definition is used here and in branches 24 and 28.
        return udf.composite.ActionDispatcher<app.mvi.UiState, app.mvi.ViewState>(
        	stateObservable = scope.get<eventing.StateHolder<app.mvi.UiState>>(eventing.StateHolder::class,
        		null, null),
        	reducer = scope.get<(app.mvi.UiState, app.mvi.ViewState) -> app.mvi.UiState>(Function2::class,
        		null, null),
        )
      }
      22 -> {
        // The composite store is used twice, once as the store and once through its
        // stateObservable as the view model's state.
        val compositeStore = scope.get<udf.composite.CompositeStore<banner2.BannerEvent, discover.DiscoverState>>(udf.composite.CompositeStore::class,
            null, null)
        val bannerStore = scope.get<app.store.JetpackStatefulStore<app.mvi.Action, app.banner.state.BannerState, app.mvi.UiEffect>>(app.store.JetpackStatefulStore::class,
            named("BANNER_STORE"),
            null)
        val commentDispatcher = scope.get<udfandroid.CommonDataEventDispatcher<app.sort.state.SortState>>(udfandroid.CommonDataEventDispatcher::class,
            null, null)
        // The cast of stateObservable to LiveDataStateObservable throws ClassCastException if the
        // store exposes another observable type.
        return app.discover.ui.DiscoverViewModel(store =
            compositeStore,eventDispatcher =
            commentDispatcher,bannerStore =
            bannerStore,state = compositeStore.stateObservable as udfandroid.LiveDataStateObservable<discover.DiscoverState>)
      }
      23 -> {
        return app.termsofuse.OpenUserAgreementSideEffect(
        	eventDispatcher = scope.get<app.mvi.EffectHandler<app.eula.state.NavigationAction>>(app.mvi.EffectHandler::class,
        		null, null),
        	getDocumentUseCase = scope.get<document.DocumentLocaleUseCase>(document.DocumentLocaleUseCase::class,
        		null, null),
        )
      }
      24 -> {
        // Same as branch 21, except that the state holder is resolved through the ObservableState
        // class instead of StateHolder.
        return udf.composite.ActionDispatcher<app.mvi.UiState, app.mvi.ViewState>(
        	stateObservable = scope.get<eventing.StateHolder<app.mvi.UiState>>(app.store.ObservableState::class,
        		null, null),
        	reducer = scope.get<(app.mvi.UiState, app.mvi.ViewState) -> app.mvi.UiState>(Function2::class,
        		null, null),
        )
      }
      25 -> {
        // The screen name joins its two parts with an underscore, giving "Register_DateOfBirth".
        return analytics.screen.ScreenTrackEvent(
        	track = scope.get<analytics.events.Tracker>(analytics.events.Tracker::class,
        		null, null),
        	screenName = "Register" + '_' + "DateOfBirth",
        )
      }
      26 -> {
        val effectHandler = scope.get<app.mvi.EffectHandler<discovery.challenges.search.ChallengeSearchEvent>>(app.mvi.EffectHandler::class,
            null, null)
        val challengeRepository = scope.get<challenge.repository.ChallengeRepository>(challenge.repository.ChallengeRepository::class,
            null, null)
        val ralsaRia = scope.get<ralsaria.SearchTabItemDomainToControllerMapper>(ralsaria.SearchTabItemDomainToControllerMapper::class,
            null, null)
        // The challenge repository is passed as the getChallengesUseCase argument, and the mapper
        // and effect handler are passed in unchanged.
        return sideeffect3.SearchNewTopicDataSideEffect(
        	getChallengesUseCase = challengeRepository,
        	searchTabItemDomainToControllerMapper = ralsaRia,
        	eventsDispatcher = effectHandler,
        )
      }
      27 -> {
        // The starting state is whatever the scope resolves for the PasswordChangeState class.
        return app.store.ObservableState(initialState=
            scope.get<app.mvi.UiState2>(twofa.password.PasswordChangeState::class,
            null, null))
      }
      28 -> {
        // Builds the same thing as branch 21, with identical lookups for the state holder and the
        // reducer.
        return udf.composite.ActionDispatcher<app.mvi.UiState, app.mvi.ViewState>(
        	stateObservable = scope.get<eventing.StateHolder<app.mvi.UiState>>(eventing.StateHolder::class,
        		null, null),
        	reducer = scope.get<(app.mvi.UiState, app.mvi.ViewState) -> app.mvi.UiState>(Function2::class,
        		null, null),
        )
      }
      else -> {
        // Reached for any id not matched above, including negative ids and those above 28.
        return email.add.sideeffect.EmailTrimSideEffect(
        	stateUpdater =
            scope.get<udf.composite.ActionDispatcher<app.email.EnterEmailState, app.email.EmailAction>>(udf.composite.ActionDispatcher::class,
            null, null),
        )
      }
    }
  }
}
