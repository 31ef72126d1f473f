package us.calrivo.content.region.controller.settings

import analytics.events.Tracker

class ContentRegionTrack(
    private val track: Tracker,
    val screenName: String
) {

    /**
     * Declared here but never used by this class.
     */
    enum class ContentRegionSource {
        Feed,
        ContentSettings
    }
}
