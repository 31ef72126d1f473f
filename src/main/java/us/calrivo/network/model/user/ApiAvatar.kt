/*
 * Carries one user's avatar and background image URLs, read from JSON fields named in snake_case.
 */
package us.calrivo.network.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiAvatar(
    @SerialName("user_id") val userId: String,
    @SerialName("user_avatar_url") val userAvatarUrl: String,
    @SerialName("user_background_url") val userBackgroundUrl: String,
)
