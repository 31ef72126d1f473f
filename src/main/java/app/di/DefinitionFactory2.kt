package app.di

import analytics.events.AnalyticsTracker
import android.content.SharedPreferences
import cache.VideoCache
import belrevan.CacheNetworkInterceptor
import belrevan.CachingWebResourceInterceptor
import challengelist.ChallengesLoadSideEffect
import challenges.ChallengeRepository
import client.ClientFactory
import config.ConfigApi
import errors.ErrorReporter
import debounce.DebounceScope
import definitions.createScopedDefinition
import events.EventSender
import events.EventStorage
import eventtracking.EventTracker
import feed.FeedPager
import feed.FeedPreloader
import repository.FeedRepository
import feed.FeedSettings
import feedstore.VideosFeedPagingSideEffect
import feedstore.VideosFeedSideEffect
import holder.JetpackStoreHolder
import identity.SessionProvider
import input.DebouncedInput
import input.InputDebouncer
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import jetpack.JetpackStateObservable
import jetpack.JetpackStore
import jetpack.jetpackStore
import load.LoadState
import app.logging.AppLogger
import mapping.ChallengeMapper
import app.deeplink.NavigationSideEffect
import network.ConnectivityMonitor
import okhttp3.Cache
import okhttp3.OkHttpClient
import onboarding.CloseIntentHandler
import app.onboarding2.FinishIntentHandler
import app.onboarding2.InitializeIntentHandler
import app.onboarding2.NextIntentHandler
import app.onboarding2.OnBoardingState
import app.onboarding2.OnItemShownIntentHandler
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import paging.PageLoader
import sideeffect.PagingSideEffect
import player.PlayerPool
import prefs.PreferencesStorage
import profile.ProfileScreenState
import content.region.ContentRegionState
import retrofit2.Retrofit
import app.banner.handlers.SearchQueryHandler
import app.ui.loader.SearchChallengesViewModel
import session.SessionObserver
import session.SessionStore
import settings.AppSettings
import setup.StoreBuilderAction
import store.StateMachine
import store.Store
import strings.ResourceStringProvider
import tabs.TabsState
import timer.TimerHolder
import tracking.AnalyticsTrackerHolder
import trackingeffects.TrackingSideEffect
import udf.Dispatcher
import udf.StateObservable
import discovery.challenges.search.SearchChallengeState
import us.calrivo.udfandroid.LiveDataDispatcher
import udfandroid.LiveDataStateObservable
import users.UsersApi

/**
 * Koin definition bodies, selected by [id].
 */
class DefinitionFactory2(val id: Int) : Function2<Scope, ParametersHolder, Any> {

    /**
     * Every Koin definition body routes through this one class; the id picks the branch, and an id
     * outside 0 to 28 falls through to the SearchQueryHandler branch instead of failing.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return when (id) {
            // ScopeAction with id 0 receives the JetpackStoreBuilder and wires the challenges
            // state holder, event dispatcher and side effects into it from this scope.
            0 -> jetpackStore(ScopeAction(0, scope))
            1 -> {
                // The qualifier has to match the name the DebounceScope was registered under, or
                // resolution fails at runtime.
                val debounceScope = scope.get<DebounceScope>(named("DEBOUNCE"))
                DebouncedInput<Any>(debounceScope)
            }
            2 -> PlayerPool(scope.get<AppLogger>())
            3 -> {
                val dispatcher = scope.get<Dispatcher>()
                val connectivityMonitor = scope.get<ConnectivityMonitor>()
                val feedRepository = scope.get<FeedRepository>()
                val feedPreloader = scope.get<FeedPreloader>()
                val videoCache = scope.get<VideoCache>()
                // The star-projected StateMachine resolves whichever StateMachine this scope
                // provides, so the side effect is not tied to particular state or event types.
                val stateMachine = scope.get<StateMachine<*, *>>()
                val stateObservable = scope.get<StateObservable>()
                val analyticsTracker = scope.get<AnalyticsTracker>()
                val feedSettings = scope.get<FeedSettings>()
                VideosFeedSideEffect(
                    stateMachine,
                    analyticsTracker,
                    connectivityMonitor,
                    feedSettings,
                    feedPreloader,
                    feedRepository,
                    videoCache,
                    dispatcher,
                    stateObservable
                )
            }
            4 -> {
                val dispatcher = scope.get<Dispatcher>()
                val feedPager = scope.get<FeedPager>()
                val stateObservable = scope.get<StateObservable>()
                VideosFeedPagingSideEffect(dispatcher, feedPager, stateObservable)
            }
            // The content region starts in LoadState.Initial with a null value, an empty string
            // and an empty list, so observers see an unloaded state until a load runs.
            5 -> ContentRegionState(LoadState.Initial, null, "", emptyList(), "ContentRegion")
            6 -> {
                val builder = Store.Builder<OnBoardingState, Any>()
                builder.reducer(scope.get<Function2<OnBoardingState, Any, OnBoardingState>>())
                // Joining the three words with underscores gives "Create_Challenge_Onboarding",
                // which is passed as the onboarding state's key.
                val key = arrayOf("Create", "Challenge", "Onboarding").joinToString("_")
                builder.initialState(OnBoardingState(false, true, true, false, key))
                builder.stateObservableFactory(scope.get<StateObservable.Factory>())
                // Handlers are added in this order, from initialize through close; the resulting
                // store receives them in that sequence.
                builder.addHandler(scope.get<InitializeIntentHandler>())
                builder.addHandler(scope.get<NextIntentHandler>())
                builder.addHandler(scope.get<OnItemShownIntentHandler>())
                builder.addHandler(scope.get<FinishIntentHandler>())
                builder.addHandler(scope.get<CloseIntentHandler>())
                builder.build()
            }
            7 -> SessionObserver(scope.get<SessionStore>())
            8 -> AppSettings()
            9 -> JetpackStateObservable(scope.get<TabsState>())
            // Both APIs are built from the retrofit named "LightRetrofit", so they share its base
            // URL and client settings.
            10 -> scope.get<Retrofit>(named("LightRetrofit")).create(ConfigApi::class.java)
            11 -> scope.get<Retrofit>(named("LightRetrofit")).create(UsersApi::class.java)
            12 -> {
                val cacheDir = scope.androidContext().cacheDir.toString()
                val file = File(cacheDir, "WebViewCache")
                // 104857600 bytes is 100 * 1024 * 1024, a 100 MiB disk cache under the app cache
                // directory; the same directory is handed to the interceptor below.
                val builder = OkHttpClient.Builder().cache(Cache(file, 104857600L))
                val unit = TimeUnit.SECONDS
                val client = builder.connectTimeout(60L, unit).readTimeout(60L, unit)
                    .addNetworkInterceptor(CacheNetworkInterceptor()).build()
                val timerHolder = scope.get<TimerHolder>()
                val logger = scope.get<AppLogger>()
                CachingWebResourceInterceptor(file, client, timerHolder, logger)
            }
            13 -> {
                val stateObservable = scope.get<StateObservable>()
                val reducer = scope.get<Function2<Any, Any, Any>>()
                StateMachine(stateObservable, reducer)
            }
            14 -> ErrorReporter(scope.get<AppLogger>())
            15 -> ResourceStringProvider(scope.androidContext().resources)
            16 -> {
                // The store lives in a scope of its own, keyed by the holder's class name.
                val storeScope = scope.getKoin()
                    .getOrCreateScope<JetpackStoreHolder>(JetpackStoreHolder::class.java.name)
                JetpackStoreHolder(storeScope.get<JetpackStore>())
            }
            // Every resolution calls create() again; whether a new client comes back each time
            // depends on the scope this definition is registered in.
            17 -> scope.get<ClientFactory>().create()
            18 -> ConcurrentHashMap<Any, Any>()
            19 -> {
                val eventSender = scope.get<EventSender>()
                val eventStorage = scope.get<EventStorage>()
                val sessionProvider = scope.get<SessionProvider>()
                EventTracker(eventSender, eventStorage, sessionProvider)
            }
            20 -> {
                // The SharedPreferences result is discarded; the call only forces that dependency
                // to resolve, so a missing binding fails here.
                scope.get<SharedPreferences>()
                PreferencesStorage()
            }
            // The two strings are passed as plain values to createScopedDefinition.
            21 -> createScopedDefinition(scope, "\$this\$scoped", params, "it")
            22 -> {
                val stateObservable = scope.get<StateObservable>()
                val dispatcher = scope.get<Dispatcher>()
                NavigationSideEffect(dispatcher, stateObservable)
            }
            23 -> {
                val challengeRepository = scope.get<ChallengeRepository>()
                val dispatcher = scope.get<Dispatcher>()
                val challengeMapper = scope.get<ChallengeMapper>()
                val stateObservable = scope.get<StateObservable>()
                ChallengesLoadSideEffect(challengeRepository, dispatcher, challengeMapper, stateObservable)
            }
            24 -> TrackingSideEffect(scope.get<AnalyticsTrackerHolder>())
            25 -> JetpackStateObservable(scope.get<ProfileScreenState>())
            26 -> {
                val store = scope.get<Store<SearchChallengeState, Any>>()
                val dispatcher = scope.get<LiveDataDispatcher>()
                // The cast assumes the search store was built with a LiveData state observable
                // factory; any other observable throws ClassCastException here.
                val stateObservable = store.stateObservable as LiveDataStateObservable<SearchChallengeState>
                SearchChallengesViewModel(store, dispatcher, stateObservable)
            }
            27 -> {
                val stateMachine = scope.get<StateMachine<*, *>>()
                val stateObservable = scope.get<StateObservable>()
                val pageLoader = scope.get<PageLoader>()
                PagingSideEffect(stateMachine, stateObservable, pageLoader)
            }
            // StoreBuilderAction receives the scope and the value 2 as its arguments.
            28 -> jetpackStore(StoreBuilderAction(scope, 2))
            else -> SearchQueryHandler(scope.get<InputDebouncer>())
        }
    }
}
