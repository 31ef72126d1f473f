/*
 * Initialize tells the content region screen where it was opened from, and that origin maps to an
 * analytics source.
 */
package us.calrivo.content.region.controller.settings

import app.mvi.Action

interface ContentRegionAction {
    data class Initialize(val screen: Screen) : Action {
        enum class Screen {
            Feed,
            Settings;

            /** The source the region screen's analytics report for this screen. */
            fun toAnalytic(): ContentRegionTrack.ContentRegionSource = when (this) {
                // There is no else branch, so a new Screen constant must be mapped here before the
                // code compiles.
                Feed -> ContentRegionTrack.ContentRegionSource.Feed
                Settings -> ContentRegionTrack.ContentRegionSource.ContentSettings
            }
        }
    }
}
