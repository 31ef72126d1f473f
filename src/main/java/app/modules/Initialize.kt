/*
 * Action carrying the video id, author id, comment count, optional recommendation id and view
 * source.
 */
package app.modules

import app.mvi.Action
import us.calrivo.user.video.domain.analytics.ViewSourceEntity

data class Initialize(val videoId: String,
                      val authorId: String,
                      val commentsCount: Int,
                      val recommendationId: String?,
                      val viewSource: ViewSourceEntity) : Action
