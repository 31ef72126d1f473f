/*
 * Picks a video rendition for each feed item from a bandwidth estimate, a user quality setting and
 * the h265Supported flag from codecManager, and writes the start of the chosen streams into a
 * media3 cache before playback. Bitrate updates and setVideoQuality both run updateQuality, which
 * sets currentMediaQuality, loadSize and loadVideosCount; selectMediaUrl then uses that quality
 * and the setting to pick a URL. addMediaToQueue and precacheVideo build a DataSpec of a given
 * length keyed by that URL and pass it to cacheMedia, which downloads it on a coroutine. Two
 * shared URL lists stop a URL from being cached again while in flight or after success.
 */
package video.cache

import analytics2.ConditionCheck
import analytics2.VideoPersistence
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.PriorityTaskManager
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import app.logging.Logger2
import app.repository.api.RepositoryList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import us.calrivo.user.video.domain.model.VideoQuality
import us.calrivo.videofeed.android.exoplayer.BufferConfig
import us.calrivo.videofeed.domain.model.VideoQualityEntity
import video.viewdata.VideoFeedItem
import app.cache4.BitrateEntity
import java.util.Collections
import java.util.Comparator
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.absoluteValue

class AndroidVideosCache(
    bandwidthMeterListener: BandwidthListener,
    private val cacheDataSourceFactory: CacheDataSource.Factory,
    private val priorityTaskManager: PriorityTaskManager,
    private val errorLog: Logger2,
    codecManager: ConditionCheck
) : VideoPersistence {

    private val scope: CoroutineScope = GlobalScope

    /**
     * Every item passed to addMediaToQueue is appended here, including the one whose first chunk
     * was cached there.
     */
    internal val pendingMedia = CopyOnWriteArrayList<VideoFeedItem>()
    internal val precacheJobs = ConcurrentLinkedDeque<Job>()
    /**
     * Byte length for precache reads; starts at 512 KiB and updateQuality resets it to 1.5 times
     * the chosen quality's minBitRate.
     */
    internal var loadSize = 512 * 1024L
    internal var loadVideosCount = 1
    private var videoQualityEntity = VideoQualityEntity.Auto

    private var currentMediaQuality = VideoQuality.H264_LOW
    var currentMediaUrl = ""
    private var estimatedBitrate = 0L
    private val bufferConfig = BufferConfig.DEFAULT

    /**
     * URLs whose CacheWriter finished without throwing; a failed URL ends up in neither list, so a
     * later request tries it again.
     */
    private val cachedUrls = Collections.synchronizedList(mutableListOf<String>())
    private val cachingUrls = Collections.synchronizedList(mutableListOf<String>())

    private var h265Supported = false
    /**
     * clear() does not reset this, so over the object's life only the first item ever queued is
     * cached directly by addMediaToQueue.
     */
    private var precacheStarted = false

    init {
        bandwidthMeterListener.bitrateCallback = {
            estimatedBitrate = it
            updateQuality()
        }
        // Until this check returns, h265Supported stays false and updateQuality picks H.264
        // renditions.
        scope.launch {
            h265Supported = codecManager.check()
        }
    }

    override fun clear() {
        cachedUrls.clear()
        cachingUrls.clear()

        val cache = cacheDataSourceFactory.cache
        // Keys are read before launching, so the removal covers only resources present at call
        // time.
        val removeUrls = cache?.keys
        scope.launch(Dispatchers.IO) {
            removeUrls?.forEach { url ->
                cacheDataSourceFactory.cache?.removeResource(url)
            }
        }
    }

    override fun setVideoQuality(videoQuality: VideoQualityEntity) {
        videoQualityEntity = videoQuality
        updateQuality()
    }

    override fun addMediaToQueue(mediaList: RepositoryList<VideoFeedItem>) {
        scope.launch(Dispatchers.IO) {
            for (media in mediaList) {
                val uri = Uri.parse(selectMediaUrl(media))
                val url = uri.toString()
                if (!precacheStarted) {
                    precacheStarted = true
                    val dataSpec = DataSpec.Builder()
                        .setUri(uri)
                        .setLength(loadSize)
                        .setKey(url)
                        .build()
                    // Runs synchronously in this coroutine, so the remaining items are appended
                    // only after the first chunk is written or fails.
                    cacheMedia(dataSpec)
                }
                pendingMedia.add(media)
            }
        }
    }

    private fun cacheMedia(dataSpec: DataSpec) {
        val errorLog = errorLog
        val priorityTaskManager = priorityTaskManager
        val url = dataSpec.key ?: return
        // Check-then-add is one step under the in-flight list's lock, so two coroutines never
        // both pass and cache the same URL.
        synchronized(cachingUrls) {
            if (cachedUrls.contains(url) || cachingUrls.contains(url)) return
            cachingUrls.add(url)
        }

        val dataSource = cacheDataSourceFactory.createDataSource()
        val cacheWriter = CacheWriter(dataSource, dataSpec, null) { _, _, _ -> }
        try {
            // Registered as a download-priority task for the write and removed in finally, so add
            // and remove stay paired on every path.
            priorityTaskManager.add(C.PRIORITY_DOWNLOAD)
            cacheWriter.cache()
            cachedUrls.add(url)
        } catch (e: NullPointerException) {
            errorLog.log("Media $url is already cached!")
        } catch (e: Throwable) {
            errorLog.log("Media $url exception: ${e.localizedMessage}")
        } finally {
            priorityTaskManager.remove(C.PRIORITY_DOWNLOAD)
            cachingUrls.remove(url)
        }
    }

    /**
     * Returns size × 4.5: for 150 KiB (153600) that is 691200, and for 500 KiB (512000) it is
     * 2304000.
     */
    fun getMinimalPreloadCacheSize2(size: Long): Long {
        val dataSize = size * 1.5
        val muli = 3
        val result = dataSize * muli
        errorLog.log("getMinimalPreloadCacheSize(): $result")
        return result.toLong()
    }

    private fun updateQuality() {
        val bitrate = estimatedBitrate
        currentMediaQuality = when (videoQualityEntity) {

            VideoQualityEntity.Auto -> {
                when {
                    // The estimate is compared with those thresholds; for example, 1000000 exceeds
                    // 691200 but not 2304000, giving H264_MEDIUM.
                    bitrate <= getMinimalPreloadCacheSize2(150 * 1024L) -> VideoQuality.H264_LOW
                    bitrate <= getMinimalPreloadCacheSize2(500 * 1024L) -> VideoQuality.H264_MEDIUM
                    h265Supported -> VideoQuality.H265_HIGH
                    else -> VideoQuality.H264_HIGH
                }
            }

            VideoQualityEntity.High -> {
                when {
                    h265Supported -> VideoQuality.H265_HIGH
                    else -> VideoQuality.H264_HIGH
                }
            }

            VideoQualityEntity.Economical -> VideoQuality.H264_LOW
        }

        loadSize = (currentMediaQuality.minBitRate * 1.5).toLong()
        // Integer division: a minBitRate of 400000 gives loadSize 600000, and an estimate of
        // 2000000 then gives loadVideosCount 3.
        loadVideosCount = (estimatedBitrate / loadSize).toInt()
        val quality = currentMediaQuality

        errorLog.log("onEstimatedBitrateChanged(): currentMediaQuality: $quality; loadSize: $loadSize; bitRate: $bitrate;loadVideosCount: $loadVideosCount; videoQuality: $videoQualityEntity")
    }

    fun selectMediaUrl(media: VideoFeedItem): String {
        // Auto takes the rendition whose bitrate is nearest currentMediaQuality.minBitRate, with
        // ties going to the higher one because the list is sorted descending; High takes the
        // first, Economical takes the last, and an empty list returns media.title.
        val medias = media.items.sortedWith(QualityComparator())
        val best = when (videoQualityEntity) {
            VideoQualityEntity.Auto -> medias.minByOrNull {
                (it.bitrate - currentMediaQuality.minBitRate).absoluteValue
            }
            VideoQualityEntity.High -> medias.firstOrNull()
            VideoQualityEntity.Economical -> medias.lastOrNull()
        }
        return best?.url ?: media.title
    }

    // Orders sources from the highest bitrate to the lowest.
    private class QualityComparator : Comparator<BitrateEntity> {
        override fun compare(left: BitrateEntity, right: BitrateEntity): Int {
            return compareValues(right.bitrate, left.bitrate)
        }
    }

    internal fun precacheVideo(media: VideoFeedItem, loadSize: Long) {
        val uri = Uri.parse(selectMediaUrl(media))
        val url = uri.toString()
        val dataSpec = DataSpec.Builder()
            .setUri(uri)
            .setLength(loadSize)
            .setKey(url)
            .build()
        // Each call starts its own coroutine on GlobalScope's default dispatcher; push puts the
        // newest Job at the head of the deque.
        val job = scope.launch {
            cacheMedia(dataSpec)
        }
        precacheJobs.push(job)
    }
}
