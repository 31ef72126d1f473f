/*
 * UI state holding a profile load result, a screen name and a sub-elements-loaded flag.
 */
package app.profile2

import app.session.MyProfileEntity
import app.session.Result
import app.mvi.UiState

data class MyProfileState(
    val content: Result<MyProfileEntity>,
    val screenName: String,
    val isSubElementsLoaded: Boolean
) : UiState
