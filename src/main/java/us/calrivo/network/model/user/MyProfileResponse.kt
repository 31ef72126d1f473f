/*
 * Carries the signed-in user's profile between its JSON wire form and the local MyProfileEntity.
 * The secondary constructor builds the wire form from an entity, and toMyProfileEntity turns it
 * back into one. Because of that, the two must be kept field for field in step whenever either
 * side changes. Birth dates travel as epoch seconds on the wire but as calendar dates in the
 * entity, and both directions convert through UTC midnight. The nested Gender enum fixes the JSON
 * spellings and maps one to one to the entity's gender values.
 */
package us.calrivo.network.model.user

import app.session.MyProfileEntity
import app.stats.Counters
import java.util.concurrent.TimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.datetime.toLocalDateTime

@Serializable
data class MyProfileResponse(
    @SerialName("user_name") val userName: String,
    @SerialName("person_name") val personName: String?,
    @SerialName("user_bio") val userBio: String?,
    @SerialName("user_id") val userId: String,
    @SerialName("user_avatar_url") val userAvatarUrl: String?,
    @SerialName("user_background_url") val avatarBackgroundUrl: String?,
    @SerialName("counters") val counters: ApiUserCounters,
    @SerialName("is_identity_confirmed") val isIdentityConfirmed: Boolean,
    @SerialName("gender") val gender: Gender?,
    @SerialName("birthday_date") val dateOfBirth: Long?,
    @SerialName("phone_masked") val maskedPhone: String?,
    @SerialName("email_masked") val maskedEmail: String?,
    @SerialName("is_2fa_enabled") val is2FAEnabled: Boolean,
) {
    /**
     * The birth date is sent as whole days since the epoch times 86,400 seconds, so epoch day 2
     * becomes 172800; a null date stays null.
     */
    constructor(myProfileEntity: MyProfileEntity) : this(
        userName = myProfileEntity.userName,
        personName = myProfileEntity.personName,
        userBio = myProfileEntity.bio,
        userId = myProfileEntity.id,
        userAvatarUrl = myProfileEntity.avatarUrl,
        avatarBackgroundUrl = myProfileEntity.avatarBackgroundUrl,
        counters = ApiUserCounters(myProfileEntity.counters),
        isIdentityConfirmed = myProfileEntity.isIdentityConfirmed,
        gender = Gender.fromGender(myProfileEntity.gender),
        dateOfBirth = myProfileEntity.dateOfBirth?.let { TimeUnit.DAYS.toSeconds(it.toEpochDays().toLong()) },
        maskedPhone = myProfileEntity.maskedPhone,
        maskedEmail = myProfileEntity.maskedEmail,
        is2FAEnabled = myProfileEntity.is2FAEnabled,
    )

    /**
     * A missing gender falls back to UNSELECTED, and counters.followings is stored as the entity's
     * following count.
     */
    fun toMyProfileEntity() = MyProfileEntity(
        id = userId,
        userName = userName,
        personName = personName,
        bio = userBio,
        avatarUrl = userAvatarUrl,
        avatarBackgroundUrl = avatarBackgroundUrl,
        counters = Counters(
            videos = counters.videos,
            followers = counters.followers,
            following = counters.followings,
            likes = counters.likes,
        ),
        isIdentityConfirmed = isIdentityConfirmed,
        gender = gender?.toEntity() ?: us.calrivo.entity.Gender.UNSELECTED,
        dateOfBirth = dateOfBirth?.let {
            // Reading the seconds in UTC undoes the constructor's conversion, so 172800 gives back
            // epoch day 2; any seconds past midnight are dropped from the date.
            Instant.fromEpochSeconds(it).toLocalDateTime(TimeZone.UTC).date
        },
        maskedPhone = maskedPhone,
        maskedEmail = maskedEmail,
        is2FAEnabled = is2FAEnabled,
    )

    /**
     * Each SerialName is the JSON spelling of its constant.
     */
    @Serializable
    enum class Gender {
        @SerialName("unselected") UNSELECTED,
        @SerialName("male") MALE,
        @SerialName("female") FEMALE,
        @SerialName("other") OTHER;

        // Maps each constant to the entity value of the same name; fromGender below is its
        // inverse.
        fun toEntity(): us.calrivo.entity.Gender = when (this) {
            FEMALE -> us.calrivo.entity.Gender.FEMALE
            MALE -> us.calrivo.entity.Gender.MALE
            UNSELECTED -> us.calrivo.entity.Gender.UNSELECTED
            OTHER -> us.calrivo.entity.Gender.OTHER
        }

        companion object {
            fun fromGender(gender: us.calrivo.entity.Gender) = when (gender) {
                us.calrivo.entity.Gender.FEMALE -> FEMALE
                us.calrivo.entity.Gender.MALE -> MALE
                us.calrivo.entity.Gender.UNSELECTED -> UNSELECTED
                us.calrivo.entity.Gender.OTHER -> OTHER
            }
        }
    }
}
