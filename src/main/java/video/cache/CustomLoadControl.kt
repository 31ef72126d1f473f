/*
 * Decides how much the player buffers and when it starts playing, and links that to the feed's
 * precaching. onTracksSelected sets a byte target, the two should methods test buffered time
 * against bufferConfig, and isBuffering carries the loading state between calls. When loading
 * turns on, PRIORITY_PLAYBACK is taken and queued precache jobs are cancelled. When it turns off,
 * the priority is dropped and precaching resumes after the current item. reset clears this state
 * on prepare, stop and release.
 */
package video.cache

import androidx.media3.common.C
import androidx.media3.common.PriorityTaskManager
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.upstream.DefaultAllocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import us.calrivo.videofeed.android.exoplayer.BufferConfig

/**
 * Кастомный LoadControl для ExoPlayer.
 * Управляет burstом буферизации и PriorityTaskManager для паузы/возобновления preload.
 *
 * @param priorityTaskManager может быть null.
 */
class CustomLoadControl(
    val priorityTaskManager: PriorityTaskManager?,
    val videosCache: AndroidVideosCache,
) : LoadControl {

    internal var bufferConfig: BufferConfig = BufferConfig.DEFAULT

    val configuredBufferBytes = -1 // автоматически по типу трека
    var targetBufferBytes = 0
    /**
     * True while loading is wanted; it also marks that PRIORITY_PLAYBACK is held on
     * priorityTaskManager, which reset relies on.
     */
    var isBuffering = false
    /**
     * Always true, so the byte-count clauses below never decide playback start or buffering.
     */
    val prioritizeTime = true
    private val backBufferDurationUs = Util.msToUs(0L)

    private val allocator = DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE)


    init {
        GlobalScope.launch {
            bufferConfig = BufferConfig.DEFAULT
        }
    }

    // --- LoadControl interface ---

    override fun retainBackBufferFromKeyframe(): Boolean = false

    // The form the player calls: one selection a renderer, null where the renderer plays nothing.
    override fun onTracksSelected(
        parameters: LoadControl.Parameters,
        trackGroups: TrackGroupArray,
        trackSelections: Array<ExoTrackSelection?>,
    ) {
        // -1 equals C.LENGTH_UNSET, so the target is always summed from the selected track types.
        var targetBuffer = configuredBufferBytes
        if (targetBuffer == C.LENGTH_UNSET) {
            targetBuffer = 0
            for (selection in trackSelections) {
                // Each renderer adds a fixed byte budget by its selected track's type; an unknown
                // type throws.
                targetBuffer += when (selection?.trackGroup?.type ?: C.TRACK_TYPE_NONE) {
                    C.TRACK_TYPE_NONE -> 0
                    // A video selection plus an audio selection sum to 131072000 + 13107200 =
                    // 144179200 bytes.
                    C.TRACK_TYPE_DEFAULT -> 144310272
                    C.TRACK_TYPE_AUDIO -> 13107200
                    C.TRACK_TYPE_VIDEO -> 131072000
                    C.TRACK_TYPE_TEXT, C.TRACK_TYPE_METADATA, C.TRACK_TYPE_CAMERA_MOTION, C.TRACK_TYPE_IMAGE -> 131072
                    else -> throw IllegalArgumentException()
                }
            }
        }
        targetBufferBytes = targetBuffer
        allocator.setTargetBufferSize(targetBuffer)
    }

    @Deprecated("LoadControl's old form, still called by the player")
    override fun shouldStartPlayback(
        playbackPositionUs: Long,
        playbackSpeed: Float,
        loadingFinished: Boolean,
        bufferedDurationUs: Long,
    ): Boolean {
        // Start is judged on the playback position, converted to playout time at the given speed,
        // against a minimum chosen by loadingFinished.
        val playbackPosition = Util.getPlayoutDurationForMediaDuration(playbackPositionUs, playbackSpeed)
        val minBuffer = Util.msToUs(
            when {
                loadingFinished -> bufferConfig.bufferForPlaybackAfterRebufferUs
                else -> bufferConfig.defaultBufferForPlaybackMs
            }
        )
        // A non-positive minimum lets playback start at once.
        return minBuffer <= 0 || playbackPosition >= minBuffer ||
                (!prioritizeTime && allocator.totalBytesAllocated >= targetBufferBytes)
    }

    override fun getBackBufferDurationUs(): Long {
        return backBufferDurationUs
    }

    override fun getAllocator(): DefaultAllocator {
        return allocator
    }

    override fun onReleased() {
        reset(true)
    }

    override fun onPrepared() {
        reset(false)
    }

    override fun onStopped() {
        reset(true)
    }

    @Deprecated("LoadControl's old form, still called by the player")
    override fun shouldContinueLoading(
        playbackPositionUs: Long,
        bufferedDurationUs: Long,
        playbackSpeed: Float,
    ): Boolean {
        // Loading turns on below the minimum and off at maxBufferMs or at the byte target. Between
        // the two, the previous isBuffering value is kept, so the state changes only at those
        // edges.
        val targetBufferReached = allocator.totalBytesAllocated >= targetBufferBytes
        val wasBuffering = isBuffering

        val minBuffer = Util.msToUs(bufferConfig.minBufferMs)
        // Above normal speed, the floor becomes the media time played during minBufferMs, capped
        // at maxBufferMs. With minBufferMs 10000 and speed 2, it is 20 s of media unless
        // maxBufferMs is lower.
        val adjustedMinBuffer = if (playbackSpeed > 1) {
            minOf(Util.getMediaDurationForPlayoutDuration(minBuffer, playbackSpeed), Util.msToUs(bufferConfig.maxBufferMs))
        } else {
            minBuffer
        }

        if (bufferedDurationUs < adjustedMinBuffer) {
            isBuffering = prioritizeTime || !targetBufferReached
        } else if (bufferedDurationUs >= Util.msToUs(bufferConfig.maxBufferMs)
            || targetBufferReached
        ) {
            isBuffering = false
        }

        // Side effects run only when the state changes, so add and remove stay paired.
        if (priorityTaskManager != null && isBuffering != wasBuffering) {
            if (isBuffering) {
                priorityTaskManager.add(C.PRIORITY_PLAYBACK)
                // Drains the whole deque; jobs that are no longer active are dropped without
                // cancelling.
                while (videosCache.precacheJobs.isNotEmpty()) {
                    val it = videosCache.precacheJobs.pollFirst()
                    if (it?.isActive == true) {
                        it.cancel(null)
                    }
                }
            } else {
                priorityTaskManager.remove(C.PRIORITY_PLAYBACK)
                // Works on a copy, so later changes to pendingMedia do not affect the slices taken
                // from it.
                val all = ArrayList(videosCache.pendingMedia)
                val curUrl = videosCache.currentMediaUrl
                // The current entry matches by any of its item URLs or by its title; if none
                // matches, nothing is relaunched.
                val idx = all.indexOfFirst { media ->
                    media.items.any { it.url == curUrl } || media.title == curUrl
                }

                if (idx != -1) {
                    // With loadVideosCount 3, idx 4 and 20 entries, end is 9. Entries 5 to 8 are
                    // prioritized, and entries 9 to 19 share loadSize, each getting loadSize / 11.
                    val end = minOf(videosCache.loadVideosCount + idx + 2, all.size)
                    val prioritized = all.subList(idx + 1, end)
                    val secondary = if (end == all.size) all.subList(end, end) else all.subList(end, all.size)
                    // Zero when nothing follows the prioritized slice, which also avoids dividing
                    // by zero.
                    val perItemSize = if (secondary.isEmpty()) 0L else videosCache.loadSize / secondary.size
                    GlobalScope.launch(Dispatchers.IO) {
                        continuePrecache(
                            prioritized,
                            secondary,
                            videosCache,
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
        // Releases the priority only if shouldContinueLoading had added it.
        if (priorityTaskManager != null && isBuffering) {
            priorityTaskManager.remove(C.PRIORITY_PLAYBACK)
        }
        isBuffering = false
        // onPrepared passes false and keeps allocated memory; onStopped and onReleased clear it.
        if (resetAllocator) {
            synchronized(allocator) {
                allocator.reset()
            }
        }
    }
}
