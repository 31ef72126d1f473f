/*
 * Prefetches the opening bytes of upcoming feed videos into an ExoPlayer disk cache. precache
 * finds the current media in a snapshot of the playlist, then after a short delay queues one
 * coroutine job per following item. Each job builds a DataSpec keyed by the URL that getMediaUrl
 * picks for the current quality, and writes it through CacheWriter. Two synchronized URL lists
 * skip URLs that are already written or in progress, pendingJobs lets cancelPending stop queued
 * work, and clearCache resets both lists and evicts the cache keys. setCurrentMediaId must come
 * before precache, or precache finds no start point.
 */
package us.calrivo.videofeed.ui.exoplayer

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.util.PriorityTaskManager
import java.util.Collections
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import settings.QualitySettings
import us.calrivo.ui.entity.media.Media
import videocache.CodecManager
import videocache.VideoCache
import videoplayer.BandwidthMeterListener

class AndroidVideosCache(
    bandwidthMeterListener: BandwidthMeterListener,
    private val cacheDataSourceFactory: CacheDataSource.Factory,
    private val priorityTaskManager: PriorityTaskManager,
    codecManager: CodecManager,
) : VideoCache {

    private val scope: CoroutineScope = GlobalScope

    /**
     * Kotlin runs this block before the property initializers declared below it, because
     * initialization follows declaration order.
     */
    init {
        bandwidthMeterListener.listener = QualityListener(this)
        scope.launch { codecManager.observeCodecs(this@AndroidVideosCache) }
    }

    private var precacheEnabled = false
    private var cacheReady = false
    private val playlist: MutableList<Media> = CopyOnWriteArrayList()
    private val pendingJobs = ConcurrentLinkedDeque<Job>()
    /**
     * Byte budget for precache: each of the nearest items gets the full 524288 bytes, and the
     * items after them share it equally.
     */
    private var preloadCacheSize = 512L * 1024
    /**
     * The number of items that get the full budget is preloadCount + 1, because precache's first
     * sublist ends at index + preloadCount + 2.
     */
    private var preloadCount = 1
    private var quality = MediaQuality.H264_LOW

    /**
     * Set by setCurrentMediaId and matched in precache against each playlist item's URLs.
     */
    private var currentMediaId = ""

    /**
     * Holds URLs whose write is in progress, and also serves as the lock in cacheMediaItem;
     * cachedUrls holds URLs whose write finished.
     */
    private val activeUrls: MutableList<String> =
        Collections.synchronizedList(mutableListOf())
    private val cachedUrls: MutableList<String> =
        Collections.synchronizedList(mutableListOf())

    override fun precache() {
        // toList makes a copy, so the index and both sublists stay consistent even if the shared
        // list changes meanwhile.
        val playlist = playlist.toList()
        val index = playlist.indexOfFirst {
            when (it) {
                is Media.SystemVideo -> {
                    // For a system video only the first variant's URL is matched, not the variant
                    // getMediaUrl would choose for the current quality.
                    currentMediaId == it.videoInfo.variants.first().url
                }
                is Media.UserVideo -> {
                    currentMediaId == it.mediaUrl ||
                    currentMediaId == it.mediaUrls?.h264Low ||
                    currentMediaId == it.mediaUrls?.h264Medium ||
                    currentMediaId == it.mediaUrls?.h264High ||
                    currentMediaId == it.mediaUrls?.h265High
                }
                else -> false
            }
        }
        if (index == -1) return
        // With 10 items, index 2 and preloadCount 1, this takes indices 3 and 4 at 524288 bytes
        // each, and the next line takes indices 5 to 9, which share 524288 / 5 = 104857 bytes
        // each.
        val videosElapsedPreCache = playlist.subList(index + 1, minOf(index + preloadCount + 2, playlist.size))
        val videosPreCache = playlist.subList(index + 1 + videosElapsedPreCache.size, playlist.size)
        // Avoids division by zero when no items remain after the first group.
        val videosSize: Long = if (videosPreCache.isEmpty()) 0 else preloadCacheSize / videosPreCache.size
        // wait briefly before queueing the precache jobs
        scope.launch(Dispatchers.IO) {
            delay(200)
            videosElapsedPreCache.forEach {
                queueMediaPrecache(it, preloadCacheSize)
            }
            videosPreCache.forEach {
                queueMediaPrecache(it, videosSize)
            }
        }
    }

    override fun cancelPending() {
        // push adds to the head and pollFirst takes from it, so the newest jobs are drained first;
        // jobs that have already finished are dropped without a cancel.
        while (pendingJobs.isNotEmpty()) {
            val job = pendingJobs.pollFirst()
            if (job?.isActive == true) {
                job.cancel()
            }
        }
    }

    override fun getMediaUrl(media: Media): String {
        return when (media) {
            is Media.SystemVideo -> {val variants = media.videoInfo.variants
                // Takes the first variant whose bitrate is below the threshold. At H264_LOW
                // (2097152), variants of 5000000 and 1500000 yield the second one; if none is
                // below the threshold, the first variant is used.
                val variant = variants.firstOrNull { it.bitRate < quality.minBitRate }
                    ?: variants.first()
                variant.url
            }
            is Media.UserVideo -> {val urls = media.mediaUrls
                val mediaUrl = when(quality) {
                    MediaQuality.H264_LOW -> urls?.h264Low
                    MediaQuality.H264_MEDIUM -> urls?.h264Medium ?: urls?.h264Low
                    MediaQuality.H264_HIGH -> urls?.h264High ?: urls?.h264Medium ?: urls?.h264Low
                    MediaQuality.H265_HIGH -> urls?.h265High ?: urls?.h264High ?: urls?.h264Medium ?: urls?.h264Low
                }
                // Falls back to the item's single mediaUrl when mediaUrls is null or has no URL
                // along the chain for this quality.
                mediaUrl ?: media.mediaUrl
            }
        }
    }

    override fun clearCache() {
        cachedUrls.clear()
        activeUrls.clear()
        // Keys are read before the launch, so only the resources present at call time are removed
        // on the IO dispatcher.
        val keys = cacheDataSourceFactory.cache?.keys
        scope.launch(Dispatchers.IO) {
            keys?.forEach {
                cacheDataSourceFactory.cache?.removeResource(it)
            }
        }
    }

    override fun setCurrentMediaId(mediaId: String) {
        currentMediaId = mediaId
    }

    override fun updateQuality(qualitySettings: QualitySettings) {
        scope.launch(Dispatchers.IO) {
            qualitySettings.observeQuality(this@AndroidVideosCache)
        }
    }

    private fun Media.asDataSpec(sizeToCache: Long): DataSpec {
        val videoUri = Uri.parse(getMediaUrl(this))
        // The URI string is both the cache key and the id checked in cachedUrls and activeUrls.
        val key = videoUri.toString()
        return DataSpec.Builder()
            .setUri(videoUri)
            .setPosition(0)
            .setLength(sizeToCache)
            .setKey(key)
            .build()
    }

    private fun queueMediaPrecache(video: Media, sizeToCache: Long) {
        val media = video.asDataSpec(sizeToCache)
        // No dispatcher is given, so GlobalScope runs the job on Dispatchers.Default.
        val job = scope.launch {
            cacheMediaItem(media)
        }
        pendingJobs.push(job)
    }

    private fun cacheMediaItem(dataSpec: DataSpec) {
        val url = dataSpec.key ?: return
        // Checking both lists and claiming the URL under one lock stops two jobs for the same URL
        // from writing at the same time.
        synchronized(activeUrls) {
            if (url in cachedUrls) return
            if (url in activeUrls) return
            activeUrls.add(url)
        }
        val cacheWriter = CacheWriter(
            cacheDataSourceFactory.createDataSource(),
            dataSpec, null
        ) { _, _, _ -> }
        try {
            // The download priority is held only while the write runs; finally releases it and the
            // URL claim whatever the outcome.
            priorityTaskManager.add(C.PRIORITY_DOWNLOAD)
            cacheWriter.cache()
            // Only a write that returns normally marks the URL as cached, so a URL whose write
            // failed can be queued again by a later precache.
            cachedUrls.add(url)
        } catch (e: NullPointerException) {
            // If a NullPointerException occurs, the source is already in cache.
            Logger.warn("Media $url is already cached!")
        } catch (e: Throwable) {
            Logger.warn("Media $url exception: ${e.localizedMessage}")
        } finally {
            priorityTaskManager.remove(C.PRIORITY_DOWNLOAD)
            activeUrls.remove(url)
        }
    }

    /**
     * Thresholds for getMediaUrl's system-video variant choice; H264_HIGH and H265_HIGH share a
     * value, so both pick the same variant.
     */
    enum class MediaQuality(val minBitRate: Long) {
        H264_LOW(minBitRate = 2097152L), // 2MB

        H264_MEDIUM(minBitRate = 3145728L), // 3MB

        H264_HIGH(minBitRate = 4194304L), // 4MB

        H265_HIGH(minBitRate = 4194304L), // 4MB
    }

    companion object {

        /**
         * Generate very rough heuristic size from bitrate.
         */
        fun computeMinimalPreloadCacheSize(bitRate: Long): Long {
            // This multiplies the bitrate by 4.5, so a bitrate of 2097152 gives 9437184.
            val estimatedSize = 1.5 * bitRate * 3
            Logger.debug("getMinimalPreloadCacheSize(): $estimatedSize")
            return estimatedSize.toLong()
        }
    }
}
