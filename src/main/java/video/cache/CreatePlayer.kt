package video.cache

import androidx.media3.exoplayer.ExoPlayer

internal suspend fun createPlayer(
    deps: AutoRepeatableFeedPlayerFactory
): FeedPlayer {
    val exoPlayer = ExoPlayer
        .Builder(deps.context)
        .setMediaSourceFactory(deps.mediaSourceFactory)
        .setLoadControl(deps.loadControl)
        .setBandwidthMeter(deps.bandwidthMeter)
        .setPriorityTaskManager(deps.priorityTaskManager)
        .build()
        .apply {
            // Applied after build because the scaling mode is a player setting, not a Builder
            // option.
            setVideoScalingMode(deps.videoScalingMode)
        }

    return FeedPlayer(
        exoPlayer = exoPlayer,
        videosCache = deps.videosCache
    )
}
