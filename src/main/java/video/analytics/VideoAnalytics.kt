package video.analytics

import analytics.events.Tracker
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.videofeed.domain.model.VideoQualityEntity

/**
 * Wraps a Tracker so video events can take it as one constructor argument. The tap methods send
 * each tap on a user's video as its Media/<Action>/Tap event with the source the feed was opened
 * from and the video's ids.
 */
class VideoAnalytics(val tracker: Tracker) {

    fun trackLikeTap(source: ViewSourceEntity, video: UserVideoEntity) = tracker.track {
        tokens.nested("Media").nested("Like").tokenFor("Tap")
        putString("source", source.key)
        putString("media_id", video.id)
        putString("author_id", video.authorId)
        video.recommendationId?.takeIf { it.isNotEmpty() }?.let { putString("recommendation_id", it) }
    }

    fun trackUnlikeTap(source: ViewSourceEntity, video: UserVideoEntity) =
        tracker.track(TrackUnlikeTap(this, source, video))

    fun trackBlockTap(source: ViewSourceEntity, video: UserVideoEntity) =
        tracker.track(TrackBlockTap(this, source, video))

    fun trackDeleteTap(source: ViewSourceEntity, video: UserVideoEntity) =
        tracker.track(TrackDeleteTap(this, source, video))

    fun trackFollowTap(source: ViewSourceEntity, video: UserVideoEntity) =
        tracker.track(TrackFollowTap(this, source, video))

    fun trackMenuTap(source: ViewSourceEntity, video: UserVideoEntity) = tracker.track {
        tokens.nested("Media").nested("Menu").tokenFor("Tap")
        putString("source", source.key)
        putString("media_id", video.id)
        putString("author_id", video.authorId)
        video.recommendationId?.takeIf { it.isNotEmpty() }?.let { putString("recommendation_id", it) }
    }

    /** The list of users who liked [video] was opened (Media/LikedBy/Tap). */
    fun trackLikedByTap(source: ViewSourceEntity, video: UserVideoEntity) = tracker.track {
        tokens.nested("Media").nested("LikedBy").tokenFor("Tap")
        putString("source", source.key)
        putString("media_id", video.id)
        putString("author_id", video.authorId)
        video.recommendationId?.takeIf { it.isNotEmpty() }?.let { putString("recommendation_id", it) }
    }

    fun trackVideoQualitySheetShown() = tracker.track {
        tokens.nested("Media").nested("VideoQuality").tokenFor("Show")
    }

    fun trackVideoQualityChanged(quality: VideoQualityEntity) = tracker.track {
        tokens.nested("Media").nested("VideoQuality").tokenFor("Change")
        putString("quality", quality.name)
    }
}
