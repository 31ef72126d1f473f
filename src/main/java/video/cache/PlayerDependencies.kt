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
    val mediaSourceFactory: androidx.media3.exoplayer.source.l_2.b_2,
    val exoPlayerPlayingStateListener: PlayerEventDispatcher,
    val videosCache: VideosCache,
    val defaultBandwidthMeter: r3.g_2,
)
