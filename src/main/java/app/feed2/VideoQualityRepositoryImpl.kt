/*
 * Persists the chosen video quality in a PreferenceStore under the enum constant's name and reads
 * it back by parsing that name.
 */
package app.feed2

import app.preferences.PreferenceStore
import videos.VideoQualityRepository
import us.calrivo.videofeed.domain.model.VideoQualityEntity

class VideoQualityRepositoryImpl(
    private val videoQualitySharedPreferences: PreferenceStore
) : VideoQualityRepository {
    override fun saveVideoQuality(quality: VideoQualityEntity) {
        videoQualitySharedPreferences.putString(PREFS_KEY_VIDEO_QUALITY, quality.name)
    }

    /**
     * Falls back to the Auto constant when nothing is stored; valueOf throws
     * IllegalArgumentException if the stored name matches no constant.
     */
    override fun getVideoQuality(): VideoQualityEntity {
        return VideoQualityEntity.valueOf(videoQualitySharedPreferences.getString(PREFS_KEY_VIDEO_QUALITY, "Auto"))
    }

    companion object {
        private const val PREFS_KEY_VIDEO_QUALITY = "video_quality"
    }
}
