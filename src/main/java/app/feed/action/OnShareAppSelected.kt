/*
 * Action that carries a SystemCard.Watchable frame and compares instances by that frame.
 */
package app.feed.action

import app.mvi.Action
import app.videoview.SystemCard

data class OnShareAppSelected(val frame: SystemCard.Watchable) : Action
