/*
 * An Action pairing a UserVideoEntity with a Long count, taken as given.
 */
package app.feed.action

import app.mvi.Action
import us.calrivo.user.video.domain.model.UserVideoEntity

data class UpdateCommentsCount(
    val video: UserVideoEntity,
    val commentsCount: Long
) : Action
