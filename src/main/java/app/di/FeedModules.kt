package app.di

import analytics2.ConditionCheck
import analytics2.VideoPreviewCache
import analytics2.VideosCacheProvider
import app.data2.DeviceVibrator
import app.repository.api.TimedEventSink
import androidx.media3.common.C
import androidx.media3.common.PriorityTaskManager
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.PriorityDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import feed.player.FeedPlayerComponentsProvider
import feed.player.PlayerFactoryProvider
import app.modules2.ApiModule
import app.receiver.ReceiverRegistrar
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import video.cache.BandwidthListener
import video.cache.HevcSupportChecker
import video.cache.ImagePreloader
import video.cache.PlayerEventDispatcher

/** The feed's video cache on disk may grow to this size before the oldest videos are evicted. */
private const val FEED_VIDEO_CACHE_BYTES = 256L * 1024 * 1024

/**
 * The feed's player and video cache: one provider builds both on first use and serves it as the
 * cache (cleared at start by the deeplink handling) and as the player factory.
 */
private val feedPlayerModule = module {
    single { PriorityTaskManager() }
    single<ConditionCheck> { HevcSupportChecker(get()) }
    single { BandwidthListener() }
    single { PlayerEventDispatcher() }
    single {
        val context = androidContext()
        FeedPlayerComponentsProvider(
            context = context,
            codecManager = get(),
            databaseProvider = StandaloneDatabaseProvider(context),
            priorityTaskManager = get(),
            bandwidthMeterListener = get(),
            priorityDataSourceFactory = PriorityDataSource.Factory(DefaultDataSource.Factory(context), get(), C.PRIORITY_DOWNLOAD),
            defaultDataSourceFactory = DefaultDataSource.Factory(context),
            exoPlayerPlayingStateListener = get(),
            leastRecentlyUsedCacheEvictor = LeastRecentlyUsedCacheEvictor(FEED_VIDEO_CACHE_BYTES),
            defaultBandwidthMeter = DefaultBandwidthMeter.Builder(context).build(),
            errorLog = get(),
        )
    } binds arrayOf(VideosCacheProvider::class, PlayerFactoryProvider::class)
    // The feed's preview images, loaded ahead of the videos (as app.di4.DefinitionFactory2 case 1 builds it).
    single<VideoPreviewCache> { ImagePreloader(androidContext()) }
    // The short vibration on a like or a follow tap (as app.di4.ModuleDefinition case 18 builds it).
    single<TimedEventSink> { DeviceVibrator(androidContext()) }
    // Registers the share sheet's result receivers of the feed, challenge and single-video screens.
    single { ReceiverRegistrar(androidApplication()) }
}

/** With the BTO banner screen's scope (app.alerts.ModuleDispatcher case 9, through app.modules2.ApiModule). */
val feedModules: List<Module> = listOf(feedPlayerModule, ApiModule.module)
