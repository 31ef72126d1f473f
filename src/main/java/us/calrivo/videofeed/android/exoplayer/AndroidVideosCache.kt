/*
 * Preloads the opening bytes of upcoming feed videos into an ExoPlayer cache and picks which
 * encoding URL to fetch from the estimated network bitrate. A bitrate callback sets the quality
 * tier, the byte length to fetch per video and how many videos after the current one get that full
 * length. addMediaToQueue fills the queue and caches its first item once; continuePrecache then
 * schedules the later items relative to currentUri. Each write runs as a coroutine kept in
 * pendingJobs so cancelJobs can stop it, and two URL lists keep a key from being written twice.
 */
package us.calrivo.videofeed.android.exoplayer

import android.net.Uri
import bandwidth.BandwidthMeterListener
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.util.PriorityTaskManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import us.calrivo.videofeed.controller.Media
import videocache.CodecManager
import videocache.VideosCache
import java.util.Collections
import java.util.concurrent.ConcurrentLinkedDeque
import kotlin.math.min

class AndroidVideosCache(
    bandwidthMeterListener: BandwidthMeterListener,
    private val cacheDataSourceFactory: CacheDataSource.Factory,
    private val priorityTaskManager: PriorityTaskManager,
    private val coroutineScope: CoroutineScope,
    private val codecManager: CodecManager
) : VideosCache {

    /**
     * Set by the very first media passed to addMediaToQueue, so only that one item is cached
     * straight away on arrival.
     */
    private var initialized = false
    private val queuedMedia: MutableList<Media> = Collections.synchronizedList(ArrayList())
    private val pendingJobs = ConcurrentLinkedDeque<Job>()
    private val supportsH265 = codecManager.isHevcSupported()

    private var loadSize = 512 * 1024L
    private var loadVideosCount = 1
    private var currentMediaQuality = MediaQuality.H264_LOW
    override var currentUri: String = ""

    init {
        // Example thresholds: 2 MiB × 4.5 = 9437184, so a bitrate up to that is LOW, and up to
        // 14155776 it is MEDIUM. LOW gives loadSize 3145728, so a bitrate of 9437184 yields
        // loadVideosCount 3.
        bandwidthMeterListener.onEstimatedBitrateChanged = { bitRate ->
            currentMediaQuality = when {
                bitRate <= getMinimalPreloadCacheSize2(2 * 1024 * 1024L) -> MediaQuality.H264_LOW
                bitRate <= getMinimalPreloadCacheSize2(3 * 1024 * 1024L) -> MediaQuality.H264_MEDIUM
                supportsH265 -> MediaQuality.H265_HIGH
                else -> MediaQuality.H264_HIGH
            }
            val newLoadSize = (currentMediaQuality.minBitRate * 1.5).toLong()
            loadSize = newLoadSize
            loadVideosCount = (bitRate / loadSize).toInt()
            Logger.debug(
                "onEstimatedBitrateChanged(): " +
                        "currentMediaQuality: $currentMediaQuality; " +
                        "loadSize: $loadSize; " +
                        "bitRate: ${bitRate};" +
                        "loadVideosCount: $loadVideosCount"
            )
        }
    }

    /**
     * minBitRate only feeds loadSize, and both high tiers share 4 MiB.
     */
    private enum class MediaQuality(val minBitRate: Long) {
        H264_LOW(2 * 1024 * 1024L),
        H264_MEDIUM(3 * 1024 * 1024L),
        H264_HIGH(4 * 1024 * 1024L),
        H265_HIGH(4 * 1024 * 1024L)
    }

    /**
     * cachingUrls holds keys whose write is in progress and cachedUrls holds keys already written;
     * cacheMedia checks both under cachingUrls' lock.
     */
    private val cachingUrls = Collections.synchronizedList<String>(ArrayList())
    private val cachedUrls = Collections.synchronizedList<String>(ArrayList())

    /**
     * Keys the DataSpec by the chosen URL string and limits it to size bytes, then pushes the
     * launched job onto pendingJobs for cancelJobs.
     */
    private fun enqueuePrecache(media: Media, size: Long) {
        val dataUri = Uri.parse(getMediaUri(media))
        val dataSpec =
            DataSpec.Builder()
                .setUri(dataUri)
                .setLength(size)
                .setKey(dataUri.toString())
                .build()
        pendingJobs.push(coroutineScope.launch {
            cacheMedia(dataSpec)
        })
    }

    private fun cacheMedia(dataSpec: DataSpec) {
        val url = dataSpec.key ?: return
        // Check and add happen in one synchronized block, so two coroutines cannot both start
        // writing the same key.
        synchronized(cachingUrls) {
            if (cachedUrls.contains(url) || cachingUrls.contains(url)) {
                return
            }
            cachingUrls.add(url)
        }
        // cache() blocks until the range is written or throws; progress updates are ignored.
        val precacheWriter = CacheWriter(
            cacheDataSourceFactory.createDataSource(), dataSpec, null,
            CacheWriter.ProgressListener { _, _, _ -> }
        )
        try {
            // PRIORITY_PROCESSING stays registered only while the write runs; finally removes it
            // whatever the outcome.
            priorityTaskManager.add(PRIORITY_PROCESSING)
            precacheWriter.cache()
            cachedUrls.add(url)
        } catch (e: NullPointerException) {
            Logger.error("Media ${dataSpec.key} is already cached!")
        } catch (t: Throwable) {
            Logger.error("Media ${dataSpec.key} exception: ${t.localizedMessage}")
        } finally {
            priorityTaskManager.remove(PRIORITY_PROCESSING)
            // Clearing the in-progress mark in finally lets a key whose write failed be tried
            // again, while a success stays in cachedUrls and is skipped later.
            cachingUrls.remove(url)
        }
    }

    override fun continuePrecache() {
        // Caching files
        val medias = ArrayList<Media>()
        // Works on a snapshot, so the sublists below stay stable while queuedMedia keeps growing.
        medias.addAll(queuedMedia)
        val currentUri = currentUri
        // Matches every URL of an item, since getMediaUri may have handed the player any tier; if
        // no item matches, nothing is scheduled.
        val currentFileUrlIndex =
            medias.indexOfFirst { m -> m.mediaUrl == currentUri || m.mediaUrls?.h264Low == currentUri || m.mediaUrls?.h264Medium == currentUri || m.mediaUrls?.h264High == currentUri || m.mediaUrls?.h265High == currentUri }
        if (currentFileUrlIndex == -1) {
            return
        }
        // Example: current index 2, loadVideosCount 3 and 10 items give min(7, 10) = 7, so items
        // 3–6 get the full loadSize and items 7–9 each get loadSize / 3.
        val nextLoadIndex = min(currentFileUrlIndex + 1 + loadVideosCount + 1, medias.size)
        val mediaToCacheMaxSize = medias.subList(currentFileUrlIndex + 1, nextLoadIndex)
        val mediaToCacheMinSize = medias.subList(nextLoadIndex, medias.size)
        val minSizeDivider = mediaToCacheMinSize.isEmpty()
        // Stays 0 when no items remain beyond the full-size range, which avoids dividing by zero.
        val minLoadSize = if (minSizeDivider) 0L else loadSize / mediaToCacheMinSize.size
        coroutineScope.launch(Dispatchers.IO) {
            delay(200)
            mediaToCacheMaxSize.forEach {
                enqueuePrecache(it, loadSize)
            }
            mediaToCacheMinSize.forEach {
                enqueuePrecache(it, minLoadSize)
            }
        }
    }

    /**
     * Drains the deque, cancelling jobs that are still active; finished jobs are simply dropped.
     */
    override fun cancelJobs() {
        while (pendingJobs.isNotEmpty()) {
            val job = pendingJobs.pollFirst() ?: continue
            if (job.isActive) {
                job.cancel()
            }
        }
    }

    override fun clearCache() {
        cachedUrls.clear()
        cachingUrls.clear()
        // Takes the key set before launching, then removes each resource on the IO dispatcher.
        val cachedUrls: Set<String>? = cacheDataSourceFactory.cache?.keys
        coroutineScope.launch(Dispatchers.IO) {
            cachedUrls?.forEach { key ->
                cacheDataSourceFactory.cache?.removeResource(key)
            }
        }
    }

    /**
     * Falls back from the chosen tier to lower H.264 tiers, then to mediaUrl when mediaUrls is
     * null or every candidate is null.
     */
    override fun getMediaUri(media: Media): String {
        return when (currentMediaQuality) {
            MediaQuality.H264_LOW -> media.mediaUrls?.h264Low
            MediaQuality.H264_MEDIUM -> media.mediaUrls?.h264Medium ?: media.mediaUrls?.h264Low
            MediaQuality.H264_HIGH -> media.mediaUrls?.h264High ?: media.mediaUrls?.h264Medium
            ?: media.mediaUrls?.h264Low
            MediaQuality.H265_HIGH -> media.mediaUrls?.h265High ?: media.mediaUrls?.h264High
            ?: media.mediaUrls?.h264Medium ?: media.mediaUrls?.h264Low
        } ?: media.mediaUrl
    }

    /**
     * Returns once the coroutine is launched; inside it, the first media's write finishes before
     * that item is added to the queue.
     */
    override suspend fun addMediaToQueue(medias: List<Media>) {
        coroutineScope.launch(Dispatchers.IO) {
            if (medias.isEmpty()) {
                return@launch
            }

            medias.forEach { media ->
                val uri = Uri.parse(getMediaUri(media))
                if (!initialized) {
                    initialized = true
                    cacheMedia(
                        DataSpec.Builder()
                            .setUri(uri)
                            .setLength(loadSize)
                            .setKey(uri.toString())
                            .build()
                    )
                }
                queuedMedia.add(media)
            }
        }
    }

    /**
     * Returns the bitrate × 1.5 × 3, truncated to a Long.
     */
    private fun getMinimalPreloadCacheSize2(currentBitRate: Long): Long {
        val bandwidth: Long = currentBitRate
        val result = (bandwidth * 1.5) * 3
        Logger.debug("getMinimalPreloadCacheSize(): " + result)
        return result.toLong()
    }

    private companion object {
        const val PRIORITY_PROCESSING = -1000
    }

}
