/*
 * Action carrying the clicked video card and when it was opened.
 */
package app.feed.action

import app.mvi.Action
import app.videoview.SystemCard
import kotlinx.datetime.Instant

data class AdsVideoButtonClick(
    val video: SystemCard.VideoCard,
    val currentVideoOpenedAt: Instant,
) : Action
