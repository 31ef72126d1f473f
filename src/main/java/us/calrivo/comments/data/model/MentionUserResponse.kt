package us.calrivo.comments.data.model

import comments3.MentionType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MentionUserResponse(
    @SerialName("object")
    val userObject: MentionUser
) : MentionSubjectResponse {
    // Declared in the body so it stays out of equals, hashCode and toString, but is still serialized as an optional field.
    override val type: MentionTypeResponse = MentionTypeResponse.User

    @Serializable
    data class MentionUser(
        val id: String
    )

    /**
     * Only the user id reaches the domain.
     */
    override fun toDomain(): MentionType {
        return MentionType.User(userObject.id)
    }
}
