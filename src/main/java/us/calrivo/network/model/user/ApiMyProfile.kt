/*
 * Models a user profile payload that kotlinx.serialization decodes, with each property bound to
 * its snake_case JSON key through @SerialName. Some property names differ from their keys, such as
 * avatarBackgroundUrl for user_background_url and dayOfBirth for birthday_date. Renaming a
 * property therefore leaves the wire format unchanged, while editing a @SerialName changes which
 * key is read.
 */
package us.calrivo.network.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.model.ApiAmount
import us.calrivo.network.model.ApiSubscriptions

@Serializable
data class ApiMyProfile(
    @SerialName("user_name")
    val userName: String,
    @SerialName("person_name")
    val personName: String?,
    @SerialName("user_bio")
    val userBio: String?,
    @SerialName("user_id")
    val userId: String,
    @SerialName("user_avatar_url")
    val userAvatarUrl: String?,
    @SerialName("user_background_url")
    val avatarBackgroundUrl: String?,
    @SerialName("counters")
    val counters: ApiUserCounters,
    @SerialName("subscriptions")
    val subscriptions: ApiSubscriptions,
    @SerialName("account_balance")
    val accountBalance: ApiAmount?,
    @SerialName("is_identity_confirmed")
    val isIdentityConfirmed: Boolean,
    @SerialName("gender")
    val gender: Gender?,
    @SerialName("birthday_date")
    val dayOfBirth: Long?,
    @SerialName("phone_masked")
    val maskedPhone: String?,
    @SerialName("email_masked")
    val maskedEmail: String?,
    @SerialName("is_2fa_enabled")
    val is2FAEnabled: Boolean?,

    ) {
    /**
     * Gender decodes from lowercase strings, so "unselected" yields UNSELECTED, a value distinct
     * from a null gender property.
     */
    @Serializable
    enum class Gender {
        @SerialName("unselected")
        UNSELECTED,

        @SerialName("male")
        MALE,

        @SerialName("female")
        FEMALE,

        @SerialName("other")
        OTHER
    }
}
