/*
 * Action carrying the dismissable system card that a block click concerns.
 */
package app.feed.action

import app.mvi.Action
import app.videoview.SystemCard

data class BlockUserClick(val frame: SystemCard.Dismissable) : Action
