/*
 * Links a user id to avatar and background image URI strings.
 */
package app.session

data class AvatarEntity(
    val userId: String,
    val avatarUri: String,
    val backgroundUri: String
)
