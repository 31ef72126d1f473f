package app.di2

import analytics.Analytics
import analytics.AnalyticsTracker
import analytics.session.SessionAnalytics
import android.content.Context
import androidx.media3.common.PriorityTaskManager
import app.network.api.UserApi
import app.network.api.UserRemoteDataSource
import app.store.ObservableState
import app.store.jetpackStoreBuilder
import app.viewmodel.EffectQueue
import appinfo.AppInfoInteractor
import app.banner.state.BannerState
import cache.KeyValueCache
import challenges.data.ChallengesRepository
import common.AppDispatchers
import config.RemoteConfig
import core.DraftManager
import core.SessionManager
import core.UploadManager
import core.VideoManager
import core.immutableListOf
import di.shared.createScopedDefinition
import app.mvi.EffectHandler
import app.mvi.StateHolder
import events.EventBus
import repository.FeedRepository
import feed.actions.FeedActionsHandler
import header.store.HeaderStoreConfig
import home.store.HomeStoreConfig
import likes.LikesRepository
import media.MediaPlayerPool
import media.player.PlayerProvider
import network.light.LightApi
import notifications.NotificationApi
import notifications.data.NotificationRepository
import notifications.local.NotificationStorage
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import paging.PagedData
import paging.store.PagedStore
import platform.DeviceInfoProvider
import playback.PlaybackInteractor
import playback.PlaybackRepository
import providers.ScopedProviders
import registry.ItemRegistry
import resources.ResourceProvider
import retrofit2.Retrofit
import screen.InitialScreenState
import settings.SettingsStorage
import storage.StorageFactory
import storeid.StoreIdRepository
import support.data.SupportRepository
import support.domain.SupportInteractor
import tracking.EventTracker
import udf.composite.ActionDispatcher
import ui.tasks.VisibilityTracker
import us.calrivo.entity.AppInfoEntity
import us.calrivo.user.video.domain.model.UserVideoEntity
import user.data.UserRepositoryImpl
import user.local.UserLocalStore
import video.actions.VideoActionsHandler

// Koin definition bodies of several modules, selected by kind.
class ModuleDefinitions(private val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
  /**
   * Each kind builds one definition; scope lookups throw if a dependency is not defined, and kinds
   * other than 0 to 28 produce ResourceProvider.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): Any? = when (kind) {
    0 -> createScopedDefinition(scope, "\$this\$scoped", params, "it")
    1 -> {
      val refreshState = PagedData.Refresh.Idle
      val appendState = PagedData.Append.Idle
      val videos = immutableListOf<UserVideoEntity>()
      // Starts with both refresh and append idle, no items, a null value and 21 as the last
      // argument.
      val pagedData = PagedData(refreshState, appendState, videos, null, 21)
      // Joining gives the key "Video_List".
      val key = arrayOf("Video", "List").joinToString("_")
      PagedStore(null, pagedData, key)
    }
    2 -> PriorityTaskManager()
    3 -> PlaybackInteractor(scope.get<PlaybackRepository>(), scope.get<AppDispatchers>())
    4 -> {
      // The tracker is typed as Analytics, so SessionAnalytics depends only on that interface.
      val analytics: Analytics = scope.get<AnalyticsTracker>()
      val settings = scope.get<SettingsStorage>()
      SessionAnalytics(analytics, settings)
    }
    5 -> EffectQueue()
    6 -> ObservableState(scope.get<InitialScreenState>())
    7 -> {
      val stateHolder = scope.get<StateHolder<*>>()
      // The reducer is looked up by the raw Function2 type, so only one such definition may exist
      // in the scope.
      val reducer = scope.get<Function2<*, *, *>>()
      ActionDispatcher(stateHolder, reducer)
    }
    8 -> {
      val context: Context = scope.androidContext()
      // Uses the cache qualified "store_id_cache"; an unqualified KeyValueCache would be a
      // different instance or missing.
      val cache = scope.get<KeyValueCache>(named("store_id_cache"))
      StoreIdRepository(context, cache)
    }
    // Both UserApi and LightApi come from the Retrofit qualified "LightRetrofit".
    9 -> scope.get<Retrofit>(named("LightRetrofit")).create(UserApi::class.java)
    10 -> {
      val appInfo = scope.get<AppInfoEntity>()
      val deviceInfo = scope.get<DeviceInfoProvider>()
      val remoteConfig = scope.get<RemoteConfig>()
      // Arguments are passed in remote config, device info, app info order, unlike the lookup
      // order.
      AppInfoInteractor(remoteConfig, deviceInfo, appInfo)
    }
    11 -> scope.get<StorageFactory>().create()
    12 -> ItemRegistry()
    // The 2 selects which provider set ScopedProviders builds in this scope.
    13 -> ScopedProviders(2, scope)
    14 -> UserRepositoryImpl(
      scope.get<UserRemoteDataSource>(),
      scope.get<UserLocalStore>(),
      scope.get<AppDispatchers>()
    )
    15 -> EventTracker(scope.get<SessionManager>(), scope.get<EventBus>())
    16 -> NotificationRepository(
      scope.get<NotificationApi>(),
      scope.get<AppDispatchers>(),
      scope.get<NotificationStorage>()
    )
    17 -> PlayerProvider(scope.get<MediaPlayerPool>())
    18 -> VisibilityTracker()
    // Kinds 0, 19 and 24 delegate to the same shared scoped definition with the same receiver and
    // parameter names.
    19 -> createScopedDefinition(scope, "\$this\$scoped", params, "it")
    20 -> VideoActionsHandler(
      scope.get<EffectHandler<*, *>>(),
      scope.get<EventTracker>(),
      scope.get<LikesRepository>(),
      scope.get<VideoManager>(),
      scope.get<DraftManager>(),
      scope.get<UploadManager>()
    )
    21 -> SupportInteractor(scope.get<SupportRepository>())
    22 -> {
      val effectHandler = scope.get<EffectHandler<*, *>>()
      val challengesRepository = scope.get<ChallengesRepository>()
      val feedRepository = scope.get<FeedRepository>()
      FeedActionsHandler(challengesRepository, feedRepository, effectHandler)
    }
    // Home uses config kind 0 while header uses kinds 1 and 2; each kind builds a separate store.
    23 -> jetpackStoreBuilder(HomeStoreConfig(scope, 0))
    24 -> createScopedDefinition(scope, "\$this\$scoped", params, "it")
    25 -> jetpackStoreBuilder(HeaderStoreConfig(scope, 1))
    26 -> jetpackStoreBuilder(HeaderStoreConfig(scope, 2))
    27 -> scope.get<Retrofit>(named("LightRetrofit")).create(LightApi::class.java)
    // BannerState must be resolved by the "BANNER_STATE" qualifier.
    28 -> ObservableState(scope.get<BannerState>(named("BANNER_STATE")))
    else -> ResourceProvider(scope.androidContext())
  }
}
