/*
 * An Action carrying the chosen VideoQualityEntity as its only field.
 */
package app.feed.action

import app.mvi.Action
import us.calrivo.videofeed.domain.model.VideoQualityEntity

data class QualityChangedClick(val videoQualityEntity: VideoQualityEntity) : Action
