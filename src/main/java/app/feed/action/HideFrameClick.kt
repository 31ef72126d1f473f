/*
 * Action whose single field accepts only a SystemCard.Shareable frame.
 */
package app.feed.action

import app.mvi.Action
import app.videoview.SystemCard

data class HideFrameClick(val frame:SystemCard.Shareable) : Action
