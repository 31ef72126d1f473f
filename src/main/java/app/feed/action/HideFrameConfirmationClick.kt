/*
 * Action that pairs HideFrameDeferredWorkArgs, imported as HideFrameWorkArgs, with a SystemCard
 * frame.
 */
package app.feed.action

import app.deferredwork.HideFrameDeferredWorkArgs as HideFrameWorkArgs
import app.mvi.Action
import app.videoview.SystemCard

data class HideFrameConfirmationClick(val args: HideFrameWorkArgs, val frame: SystemCard) : Action
