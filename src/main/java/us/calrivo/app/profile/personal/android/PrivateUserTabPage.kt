/*
 * Lists the tabs of the profile content pager in declaration order, each pairing a title string
 * and an icon in TabState; the fragment passes every value to pager setup.
 */
package us.calrivo.app.profile.personal.android

import app.tabs.TabState
import us.calrivo.R

internal enum class PrivateUserTabPage(
    val tabState: TabState
) {

    /**
     * User's videos list
     */
    ALL_VIDEOS(
        TabState(
            R.string.profile_tab_videos,
            R.drawable.ic_video_20
        )
    ),

    /**
     * Challenges where participate user
     */
    CHALLENGES(
        TabState(
            R.string.profile_tab_user_challenges,
            R.drawable.ic_logo_20
        )
    )
}
