/*
 * Builds, once per provider, the Media3 parts a feed player needs: a SimpleCache in the app cache
 * folder, two cache-backed data source factories and a videos cache built on one of them.
 * buildFeedPlayerFactory does the work under a mutex and keeps the PlayerDependencies it returns.
 * getPersistence returns the videos cache, and builds everything first when that cache does not
 * exist yet. Warm-up loads and playback loads share one cache, one write sink factory and one
 * PriorityTaskManager.
 */
package feed.player

import analytics2.ConditionCheck
import analytics2.VideosCacheProvider
import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.PriorityTaskManager
import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.DefaultExtractorsFactory
import app.logging.Logger2
import kotlinx.coroutines.Dispatchers
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import video.cache.BandwidthListener
import video.cache.CustomLoadControl
import video.cache.PlayerDependencies
import video.cache.PlayerEventDispatcher
import video.cache.AndroidVideosCache
import java.io.File

class FeedPlayerComponentsProvider(
    private val context: Context,
    private val codecManager: ConditionCheck,
    private val databaseProvider: DatabaseProvider,
    private val priorityTaskManager: PriorityTaskManager,
    private val bandwidthMeterListener: BandwidthListener,
    private val priorityDataSourceFactory: androidx.media3.datasource.PriorityDataSource.Factory,
    private val defaultDataSourceFactory: androidx.media3.datasource.DefaultDataSource.Factory,
    private val exoPlayerPlayingStateListener: PlayerEventDispatcher,
    private val leastRecentlyUsedCacheEvictor: LeastRecentlyUsedCacheEvictor,
    private val defaultBandwidthMeter: DefaultBandwidthMeter,
    private val errorLog: Logger2
) : VideosCacheProvider, PlayerFactoryProvider {

    /**
     * Videos cache for warm-up loads; it is set only inside buildFeedPlayerFactory and is never
     * replaced once set.
     */
    private var _warmUpdateCacheFactory: AndroidVideosCache? = null
    /**
     * Kept apart from the built result so that a retry after a failed build reuses the already
     * opened cache.
     */
    private var simpleCache: SimpleCache? = null
    /**
     * Cached result of buildFeedPlayerFactory; it is assigned only after every part is built.
     */
    private var _buildFeedPlayerFactory: PlayerDependencies? = null
    /**
     * Makes concurrent first calls build only one set of parts.
     */
    private val mutex = Mutex()

    /**
     * Reads the field without the mutex; on a miss, the build fills the field, so the non-null
     * assertion holds once that call returns normally.
     */
    override suspend fun getPersistence(): AndroidVideosCache {
        val m = _warmUpdateCacheFactory
        if (m != null) {
            return m
        }
        // Building the player factory also creates the videos cache
        buildFeedPlayerFactory()
        val m2 = _warmUpdateCacheFactory
        return m2!!
    }

    override suspend fun buildFeedPlayerFactory(): PlayerDependencies = mutex.withLock {
        val m = _buildFeedPlayerFactory
        if (m != null)
            return@withLock m

        // The cache directory is opened on Dispatchers.IO, and only once per provider, since
        // a SimpleCache owns its folder.
        val simpleCache: SimpleCache = withContext(Dispatchers.IO) {
            if (this@FeedPlayerComponentsProvider.simpleCache == null) {
                this@FeedPlayerComponentsProvider.simpleCache =
                    SimpleCache(
                        File(context.cacheDir, "exo"),
                        leastRecentlyUsedCacheEvictor,
                        databaseProvider
                    )
            }
            this@FeedPlayerComponentsProvider.simpleCache!!
        }

        // With C.LENGTH_UNSET, cached data is not split into fragments; both read factories below
        // share this sink factory.
        val upstreamCacheDataFactory = CacheDataSink.Factory()
            .setCache(simpleCache)
            .setFragmentSize(C.LENGTH_UNSET.toLong())

        val factory = DefaultExtractorsFactory()
        // Warm-up loads run at download priority through the task manager, so playback loads can take
        // precedence over them.
        @Suppress("DEPRECATION") val priorityCacheFactory =
            CacheDataSource.Factory()
                .setCache(simpleCache)
                .setUpstreamPriority(C.PRIORITY_DOWNLOAD)
                .setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                .setUpstreamPriorityTaskManager(priorityTaskManager)
                .setUpstreamDataSourceFactory(priorityDataSourceFactory)
                .setCacheWriteDataSinkFactory(upstreamCacheDataFactory)


        // Reads through the same cache as the warm-up factory, so playback finds data that warm-up
        // wrote. FLAG_BLOCK_ON_CACHE waits while another reader holds the same span, and
        // FLAG_IGNORE_CACHE_ON_ERROR reads upstream after a cache error.
        @Suppress("DEPRECATION") val defaultCacheFactory =
            CacheDataSource.Factory()
                .setCache(simpleCache)
                .setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                // The player holds C.PRIORITY_PLAYBACK while it loads (the factory's own default is 0).
                .setUpstreamPriority(C.PRIORITY_PLAYBACK)
                .setUpstreamPriorityTaskManager(priorityTaskManager)
                .setUpstreamDataSourceFactory(defaultDataSourceFactory)
                .setCacheWriteDataSinkFactory(upstreamCacheDataFactory)

        // The elvis operator keeps a videos cache left by an earlier build that threw.
        val warmUpdateCache = _warmUpdateCacheFactory ?: AndroidVideosCache(
            bandwidthMeterListener,
            priorityCacheFactory,
            priorityTaskManager,
            errorLog,
            codecManager
        ).also { _warmUpdateCacheFactory = it }

        val playbackFactory: ProgressiveMediaSource.Factory =
            ProgressiveMediaSource.Factory(defaultCacheFactory, factory)

        // The load control and the PlayerDependencies get the same instance that getPersistence
        // returns.
        val loadControl = CustomLoadControl(priorityTaskManager, warmUpdateCache)

        val playerFactory =
            PlayerDependencies(
                context = context,
                loadControl = loadControl,
                priorityTaskManager = priorityTaskManager,
                mediaSourceFactory = playbackFactory,
                exoPlayerPlayingStateListener = exoPlayerPlayingStateListener,
                videosCache = warmUpdateCache,
                defaultBandwidthMeter = defaultBandwidthMeter
            )

        // Stored last, so if any step above throws, the next call rebuilds.
        _buildFeedPlayerFactory = playerFactory
        return@withLock playerFactory
    }

    /**
     * Releases the cache while holding its lock; the fields still point at the released cache
     * afterwards.
     */
    fun finalize() {
        simpleCache?.let { synchronized(it) { it.release() } }
    }
}
