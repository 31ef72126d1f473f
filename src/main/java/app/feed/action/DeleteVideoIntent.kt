package app.feed.action

import app.mvi.Action
import us.calrivo.user.video.domain.model.UserVideoEntity

/**
 * The user confirmed deleting one of their videos from the feed; handled by DeleteVideoSideEffect.
 */
data class DeleteVideoIntent(val video: UserVideoEntity) : Action
