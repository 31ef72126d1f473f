/*
 * Action that carries a SystemCard.SystemContent frame and compares instances by that frame.
 */
package app.feed.action

import app.mvi.Action
import app.videoview.SystemCard

data class OnRegularFrameButtonClick(val frame: SystemCard.SystemContent) : Action
