package video.cache

import android.content.Context
import androidx.media3.common.PriorityTaskManager

/**
 * Пакет зависимостей плеера.
 */
class PlayerDependencies(
    val context: Context,
    val loadControl: CustomLoadControl,
    val priorityTaskManager: PriorityTaskManager,
    val mediaSourceFactory: androidx.media3.exoplayer.source.MediaSource.Factory,
    val exoPlayerPlayingStateListener: PlayerEventDispatcher,
    val videosCache: AndroidVideosCache,
    val defaultBandwidthMeter: androidx.media3.exoplayer.upstream.DefaultBandwidthMeter,
)
