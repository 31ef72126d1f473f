/*
 * An Action that holds a single UserVideoEntity and compares by value.
 */
package app.feed.action

import app.mvi.Action
import us.calrivo.user.video.domain.model.UserVideoEntity

data class OpenParent(
    val video: UserVideoEntity
) : Action
