package app.feed.action

import app.mvi.Action
import app.videoview.SystemCard

/**
 * Report request; accepts only video content frames, not other system cards.
 */
data class ReportFrameClick(
    val frame: SystemCard.VideoContent
) : Action
