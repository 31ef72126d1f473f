/*
 * Action that carries a SystemCard.Bookmarkable frame and compares instances by that frame.
 */
package app.feed.action

import app.mvi.Action
import app.videoview.SystemCard

data class OpenLikes(val frame: SystemCard.Bookmarkable) : Action
