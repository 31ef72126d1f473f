/*
 * User details nested inside a user suggestion; every field is non-null with no default, so each
 * JSON key must be present.
 */
package us.calrivo.suggest.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SuggestUserObject(
    @SerialName("id")
    val id: String,
    @SerialName("name")
    val name: String,
    @SerialName("username")
    val userName: String,
    @SerialName("avatar")
    val avatar: String,
    @SerialName("is_verified")
    val isVerified: Boolean
)
