/*
 * Navigation intents for the users screen: open your own profile, open another user by id, or go
 * back.
 */
package app.users

sealed interface UsersIntent {
    data object OpenMyProfile : UsersIntent
    data class OpenOtherUser(val userId: String) : UsersIntent
    data object Back : UsersIntent
}
