/*
 * An Action wrapping one UserVideoEntity; two instances are equal when their videos are equal.
 */
package app.feed.action

import app.mvi.Action
import us.calrivo.user.video.domain.model.UserVideoEntity

data class OpenProfileClick(
    val video: UserVideoEntity
) : Action
