package analytics2

import app.repository.api.RepositoryList
import us.calrivo.videofeed.domain.model.VideoQualityEntity
import video.viewdata.VideoFeedItem

/** The feed's video cache: which videos to precache, at what quality, and dropping it all. */
interface VideoPersistence {
    fun clear()

    fun setVideoQuality(videoQuality: VideoQualityEntity)

    fun addMediaToQueue(mediaList: RepositoryList<VideoFeedItem>)
}
