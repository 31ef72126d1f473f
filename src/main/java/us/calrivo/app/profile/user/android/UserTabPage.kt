/*
 * Fixes the profile pager's tabs in declaration order, each entry carrying the title string and
 * icon used for its tab.
 */
package us.calrivo.app.profile.user.android

import app.tabs.TabState

import us.calrivo.R

enum class UserTabPage(val tabState: TabState) {

    ALL_VIDEOS(
        TabState(
            R.string.profile_tab_videos,
            R.drawable.ic_video_20
        )
    ),

    CHALLENGES(
        TabState(
            R.string.profile_tab_user_challenges,
            R.drawable.ic_logo_20
        )
    )
}
