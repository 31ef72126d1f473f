/*
 * An Action with one UserVideoEntity field; it is equal to another when their videos are equal.
 */
package app.feed.action

import app.mvi.Action
import us.calrivo.user.video.domain.model.UserVideoEntity

data class SubscribeToUserClick(
    val video: UserVideoEntity,
) : Action
