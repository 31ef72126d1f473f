package video.cache

import androidx.media3.common.C
import androidx.media3.common.PriorityTaskManager
import b3.z_2
import h3.J_2
import h3.c0_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import o3.x_2
import q3.t_2
import us.calrivo.videofeed.android.exoplayer.BufferConfig

/**
 * Кастомный LoadControl для ExoPlayer.
 * Управляет burstом буферизации и PriorityTaskManager для паузы/возобновления preload.
 *
 * @param priorityTaskManager может быть null.
 */
class CustomLoadControl(
    val priorityTaskManager: PriorityTaskManager?,
    val videosCache: VideosCache,
) : J_2 {

    var bufferConfig: BufferConfig = BufferConfig.DEFAULT

    val configuredBufferBytes = -1 // автоматически по типу трека
    var targetBufferBytes = 0
    var isBuffering = false
    val prioritizeTime = true
    val backBufferDurationUs = z_2.I(0L)

    val allocator = r3.e_2()


    init {
        GlobalScope.launch {
            bufferConfig = BufferConfig.DEFAULT
        }
    }

    // --- LoadControl interface ---

    override fun a(): Boolean = false

    override fun b(
        renderers: Array<c0_2>,
        trackGroups: x_2,
        trackSelections: Array<t_2?>,
    ) {
        // -1 equals C.LENGTH_UNSET, so the target is always summed from renderer track types.
        var targetBuffer = configuredBufferBytes
        if (targetBuffer == C.LENGTH_UNSET) {
            targetBuffer = 0
            for (renderer in renderers) {
                // Each renderer adds a fixed byte budget by its track type; an unknown type
                // throws.
                targetBuffer += when (renderer.D()) {
                    C.TRACK_TYPE_NONE -> 0
                    C.TRACK_TYPE_DEFAULT -> 144310272
                    C.TRACK_TYPE_AUDIO -> 13107200
                    C.TRACK_TYPE_VIDEO -> 131072000
                    C.TRACK_TYPE_TEXT, C.TRACK_TYPE_METADATA, C.TRACK_TYPE_CAMERA_MOTION, C.TRACK_TYPE_IMAGE -> 131072
                    else -> throw IllegalArgumentException()
                }
            }
        }
        targetBufferBytes = targetBuffer
        // The allocator's target size follows the byte target computed above.
        allocator.g(targetBuffer)
    }

    override fun c(
        playbackPositionUs: Long,
        playbackSpeed: Float,
        loadingFinished: Boolean,
        bufferedDurationUs: Long,
    ): Boolean {
        // Position is scaled by playback speed before being compared with the minimum buffer.
        val playbackPosition = z_2.w(playbackPositionUs, playbackSpeed)
        val minBuffer = z_2.I(
            when {
                // Once loading has finished, the after-rebuffer threshold applies instead of the
                // default one.
                loadingFinished -> bufferConfig.getBufferForPlaybackAfterRebufferUs()
                else -> bufferConfig.getDefaultBufferForPlaybackMs()
            }
        )
        // Because prioritizeTime is always true, the byte-target clause never decides the result.
        return minBuffer <= 0 || playbackPosition >= minBuffer ||
                (!prioritizeTime && allocator.f() >= targetBufferBytes)
    }

    override fun e(): Long {
        return backBufferDurationUs
    }

    override fun j(): r3.e_2 {
        return allocator
    }

    override fun k() {
        reset(true)
    }

    override fun f() {
        reset(false)
    }

    override fun h() {
        reset(true)
    }

    override fun g(
        playbackPositionUs: Long,
        playbackSpeed: Float,
    ): Boolean {
        // Sampled before isBuffering changes, so the transition check below compares against the
        // previous state.
        val targetBufferReached = allocator.f() >= targetBufferBytes
        val wasBuffering = isBuffering

        val minBuffer = z_2.I(bufferConfig.getMinBufferMs())
        // Above normal speed the minimum buffer is scaled up but capped at the max buffer.
        val adjustedMinBuffer = if (playbackSpeed > 1) {
            minOf(z_2.t(minBuffer, playbackSpeed), z_2.I(bufferConfig.getMaxBufferMs()))
        } else {
            minBuffer
        }

        if (playbackPositionUs < adjustedMinBuffer) {
            // With prioritizeTime true, falling under the minimum always starts buffering.
            isBuffering = prioritizeTime || !targetBufferReached
        } else if (playbackPositionUs >= z_2.I(bufferConfig.getMaxBufferMs())
            || targetBufferReached
        ) {
            isBuffering = false
        }

        // Priority is only touched on a transition, so add and remove calls stay paired.
        if (priorityTaskManager != null && isBuffering != wasBuffering) {
            if (isBuffering) {
                priorityTaskManager.a(C.PRIORITY_PLAYBACK)
                // Entering buffering drains the whole precache queue, cancelling every job that is
                // still active.
                while (videosCache.precacheJobs.isNotEmpty()) {
                    val it = videosCache.precacheJobs.pollFirst()
                    if (it?.isActive == true) {
                        it.cancel(null)
                    }
                }
            } else {
                priorityTaskManager.c(C.PRIORITY_PLAYBACK)
                // A snapshot copy, so later changes to pendingMedia do not disturb the index math.
                val all = ArrayList(videosCache.pendingMedia)
                val curUrl = videosCache.currentMediaUrl
                val idx = all.indexOfFirst { media ->
                    media.getItems().any { it.url == curUrl } || media.getTitle() == curUrl
                }

                if (idx != -1) {
                    // Example: idx 3, loadVideosCount 2, size 10 gives end 7, prioritizing items 4
                    // to 6.
                    val end = minOf(videosCache.loadVideosCount + idx + 2, all.size)
                    val prioritized = all.subList(idx + 1, end)
                    val secondary = if (end == all.size) all.subList(end, end) else all.subList(end, all.size)
                    // loadSize is split evenly across the remaining items; with none left, each
                    // gets 0.
                    val perItemSize = if (secondary.isEmpty()) 0L else videosCache.loadSize / secondary.size
                    GlobalScope.launch(Dispatchers.IO) {
                        video.cache.ContinuePrecache(
                            prioritized,
                            secondary,
                            perItemSize
                        )
                    }
                }
            }
        }

        return isBuffering
    }

    // Вспомогательные методы

    fun reset(resetAllocator: Boolean) {
        targetBufferBytes  = 0
        // The playback priority is released only if it was taken while buffering.
        if (priorityTaskManager != null && isBuffering) {
            priorityTaskManager.c(C.PRIORITY_PLAYBACK)
        }
        isBuffering = false
        if (resetAllocator) {
            synchronized(allocator) {
                if (allocator.a)
                allocator.g(0)
            }
        }
    }
}
