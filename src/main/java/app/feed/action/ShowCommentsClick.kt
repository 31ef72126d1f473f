/*
 * An Action that holds one UserVideoEntity and uses value equality.
 */
package app.feed.action

import app.mvi.Action
import us.calrivo.user.video.domain.model.UserVideoEntity

data class ShowCommentsClick(
    val video: UserVideoEntity
) : Action
