package us.calrivo.network.api.myprofile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.model.user.MyProfileResponse

/**
 * The profile fields a PATCH may change; a null field is left as it is on the server.
 */
@Serializable
data class ChangeOtherUserRequestBody(
    @SerialName("user_name") val userName: String?,
    @SerialName("person_name") val name: String?,
    @SerialName("user_bio") val bio: String?,
    @SerialName("gender") val gender: MyProfileResponse.Gender?,
    @SerialName("birthday_date") val dateOfBirth: Long?,
)
