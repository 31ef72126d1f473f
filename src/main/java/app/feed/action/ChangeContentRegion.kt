/*
 * Action carrying the region-choice card that the region change concerns.
 */
package app.feed.action

import app.mvi.Action
import app.videoview.SystemCard

data class ChangeContentRegion(val frame: SystemCard.ChooseRegionCard) : Action
