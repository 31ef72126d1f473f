package videofeed.sideeffect

import app.feed.action.UpdatePlayerState
import us.calrivo.videofeed.controller.store.VideosFeedState

/**
 * Records whether the feed's player is available; everything else in the state is kept.
 */
fun VideosFeedState.resetFeed(action: UpdatePlayerState): VideosFeedState =
    copy(isPlayerReady = action.ready)
