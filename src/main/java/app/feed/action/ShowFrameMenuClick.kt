/*
 * An Action carrying a SystemCard.Playable frame, which is never null.
 */
package app.feed.action

import app.mvi.Action
import app.videoview.SystemCard

data class ShowFrameMenuClick(
    val frame: SystemCard.Playable
) : Action
