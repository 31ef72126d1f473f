/*
 * An Action that carries one UserVideoEntity and no other field.
 */
package app.feed.action

import app.mvi.Action
import us.calrivo.user.video.domain.model.UserVideoEntity

data class VideoShareClick(
    val video: UserVideoEntity
) : Action
