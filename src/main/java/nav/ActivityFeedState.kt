/*
 * Activity feed state whose only field, screenName, defaults to "Activity".
 */
package nav

import app.mvi.UiState2

data class ActivityFeedState(
    val screenName: String = "Activity"
) : UiState2
