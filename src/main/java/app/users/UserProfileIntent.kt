/*
 * UI effects for the user profile: go back, show a CommonException, or open another user's profile
 * by id.
 */
package app.users

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

sealed interface UserProfileIntent : UiEffect {
    object Back : UserProfileIntent
    data class ShowCommonError(val e: CommonException) : UserProfileIntent
    data class OpenOtherUserProfile(val userId: String) : UserProfileIntent
}
