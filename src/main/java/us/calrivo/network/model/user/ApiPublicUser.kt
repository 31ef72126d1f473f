/*
 * Describes another user's public profile as decoded from JSON and turns it into the app's
 * OtherUserEntity. Serial names map snake_case keys to properties, and java.io.Serializable lets
 * the object also travel through Java serialization.
 */
package us.calrivo.network.model.user

import app.session.OtherUserEntity
import app.stats.Counters
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import us.calrivo.network.model.ApiAmount
import us.calrivo.network.model.ApiSubscriptions

@Serializable
data class ApiPublicUser(
    @SerialName("user_name") val userName: String,
    @SerialName("person_name") val personName: String?,
    @SerialName("user_bio") val userBio: String?,
    @SerialName("user_id") val userId: String,
    @SerialName("user_avatar_url") val userAvatarUrl: String?,
    @SerialName("counters") val counters: ApiUserCounters,
    @SerialName("subscriptions") val subscriptions: ApiSubscriptions,
    @SerialName("account_balance") val accountBalance: ApiAmount?,
    @SerialName("is_identity_confirmed") val isIdentityConfirmed: Boolean,
    @SerialName("is_followable") val isFollowable: Boolean,
    @SerialName("is_blockable") val isBlockable: Boolean,
    @SerialName("is_blocked") val isBlocked: Boolean,
    @SerialName("is_reportable") val isReportable: Boolean,
) : java.io.Serializable {

    /**
     * Builds the entity from this object alone; accountBalance is not carried over, and only
     * isFollowing is kept from subscriptions.
     */
    fun toModel(): OtherUserEntity {
        // A local is not in scope inside its own initializer, so counters here still reads the
        // ApiUserCounters property; followings becomes following.
        val counters = Counters(
            videos = counters.videos,
            followers = counters.followers,
            following = counters.followings,
            likes = counters.likes,
        )
        // A null name, bio or avatar URL passes through unchanged.
        return OtherUserEntity(
            id = userId,
            userName = userName,
            personName = personName,
            bio = userBio,
            avatarUrl = userAvatarUrl,
            counters = counters,
            isFollowing = subscriptions.isFollowing,
            isIdentityConfirmed = isIdentityConfirmed,
            isBlockable = isBlockable,
            isReportable = isReportable,
            isBlocked = isBlocked,
            isFollowable = isFollowable,
        )
    }
}
