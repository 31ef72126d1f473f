/*
 * Builds an ExoPlayer from the dependencies' media source factory, load control, bandwidth meter
 * and priority task manager, sets crop scaling, looping and the playing-state listener, and wraps
 * it with the shared cache in a FeedPlayer.
 */
package video.cache

import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

internal suspend fun PlayerDependencies.createPlayer(): FeedPlayer {
    val deps = this
    val exoPlayer = ExoPlayer
        .Builder(deps.context)
        .setMediaSourceFactory(deps.mediaSourceFactory)
        .setLoadControl(deps.loadControl)
        .setBandwidthMeter(deps.defaultBandwidthMeter)
        .setPriorityTaskManager(deps.priorityTaskManager)
        .build()
        .apply {
            setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            // Feed videos loop; each loop reaches the listener as an automatic transition.
            repeatMode = Player.REPEAT_MODE_ONE
            addListener(deps.exoPlayerPlayingStateListener)
        }

    return FeedPlayer(
        exoPlayer = exoPlayer,
        videosCache = deps.videosCache
    )
}
