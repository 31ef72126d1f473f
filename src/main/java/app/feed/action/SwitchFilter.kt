/*
 * An Action with the current SystemCard, which may be null, plus the old and new filter types;
 * nothing here stops both types being equal.
 */
package app.feed.action

import app.mvi.Action
import app.videoview.SystemCard
import us.calrivo.user.video.domain.model.VideoFeedFilterType

data class SwitchFilter(
    val currentFrame: SystemCard?,
    val currentFilterType: VideoFeedFilterType,
    val newFilterType: VideoFeedFilterType
) : Action
