/*
 * An Action wrapping one UserVideoEntity and compared by value.
 */
package app.feed.action

import app.mvi.Action
import us.calrivo.user.video.domain.model.UserVideoEntity

data class VideoLikeClick(
    val video: UserVideoEntity
) : Action
