/*
 * Action that holds one SystemCard frame and compares instances by that frame.
 */
package app.feed.action

import app.mvi.Action
import app.videoview.SystemCard

data class DeleteVideoConfirmationClick(val frame: SystemCard) : Action
