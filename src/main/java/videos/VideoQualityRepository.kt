package videos

import us.calrivo.videofeed.domain.model.VideoQualityEntity

/** The video quality the user picked for the feed, kept between runs. */
interface VideoQualityRepository {
    fun saveVideoQuality(quality: VideoQualityEntity)

    fun getVideoQuality(): VideoQualityEntity
}
