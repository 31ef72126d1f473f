/*
 * Suggestion response for a user, whose details arrive nested under the JSON "object" key and are
 * mapped into the domain Author model.
 */
package us.calrivo.suggest.data.model

import comments.Author
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SuggestUser(
    @SerialName("object")
    val userObject: SuggestUserObject
) : SuggestionResponse {

    override val type: SuggestionTypeResponse = SuggestionTypeResponse.User

    /**
     * Copies each field unchanged from the nested object into Author.User.
     */
    override fun toDomain() = with(userObject) {
        Author.User(
            id = userObject.id,
            avatar = userObject.avatar,
            isVerified = userObject.isVerified,
            userName = userObject.userName,
            name = userObject.name
        )
    }
}
