/*
 * Deferred work arguments for a user video view: its view data and the view source.
 */
package video.viewdata

import app.deferredwork.DeferredWorker
import us.calrivo.user.video.domain.analytics.ViewSourceEntity

data class UserVideoViewDeferredWorkArgs(
    val viewData: UserVideoItemViewData,
    val viewSource: ViewSourceEntity
) : DeferredWorker.Args
