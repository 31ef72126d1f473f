package app.di

import analytics2.ConditionCheck
import analytics2.VideosCacheProvider
import androidx.media3.common.C
import androidx.media3.common.PriorityTaskManager
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.PriorityDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import feed.player.FeedPlayerComponentsProvider
import feed.player.PlayerFactoryProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import video.cache.BandwidthListener
import video.cache.HevcSupportChecker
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
}

val feedModules: List<Module> = listOf(feedPlayerModule)
