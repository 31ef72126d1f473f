/*
 * Profile variant whose JSON "object" field holds a user; both user fields are required strings,
 * so a missing key fails decoding.
 */
package us.calrivo.videofeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MediaProfileUserResponse(
    @SerialName("object")
    val user: User,
) : MediaProfileResponse {

    @Serializable
    data class User(
        @SerialName("user_id")
        val id: String,
        @SerialName("display_name")
        val displayName: String,
    )
}
