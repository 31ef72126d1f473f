/*
 * Action carrying any system card, not only a video card, for deletion.
 */
package app.feed.action

import app.mvi.Action
import app.videoview.SystemCard

data class DeleteVideoClick(val frame: SystemCard) : Action
