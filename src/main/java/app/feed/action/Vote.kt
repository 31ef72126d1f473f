/*
 * An Action holding one UserVideoEntity; two Votes on equal entities are equal.
 */
package app.feed.action

import app.mvi.Action
import us.calrivo.user.video.domain.model.UserVideoEntity

data class Vote(
    val video: UserVideoEntity
) : Action
