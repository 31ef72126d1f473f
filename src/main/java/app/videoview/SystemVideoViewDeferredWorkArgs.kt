/*
 * Bundles a video card, its view data and its view source into one DeferredWorker.Args value.
 */
package app.videoview

import app.deferredwork.DeferredWorker
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import video.viewdata.VideoItemViewData

data class SystemVideoViewDeferredWorkArgs(
    val frame: SystemCard.VideoCard,
    val viewData: VideoItemViewData,
    val viewSource: ViewSourceEntity
) : DeferredWorker.Args
