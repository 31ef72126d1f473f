/*
 * Action that holds a SystemCard.RatingRateCard and an Int rating that is not range-checked.
 */
package app.feed.action

import app.mvi.Action
import app.videoview.SystemCard

data class OnAppRatingSelected(val frame: SystemCard.RatingRateCard, val rating: Int) : Action
