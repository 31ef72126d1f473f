/*
 * Holds one user's display and follow state, built either field by field or from an
 * OtherUserEntity plus whether that user is the signed-in one.
 */
package app.user

import app.session.OtherUserEntity

internal data class UserEntity(
    val userId: String,
    val userAvatarUrl: String,
    val userName: String,
    val personName: String,
    val isFollowing: Boolean,
    val isIdentityConfirmed: Boolean,
    val isSubscriptionsLoading: Boolean,
    val isSubscriptionsEnabled: Boolean,
    val isFollowVisible: Boolean
){
    /**
     * A missing avatar or person name becomes an empty string. Follow is shown only for another
     * user who is followable or already followed; for example, a user who is followed but not
     * followable still shows it. Subscriptions start enabled and not loading.
     */
    constructor(
        entity: OtherUserEntity,
        isCurrentlySignedInUser: Boolean
    ) : this(
        userId = entity.id,
        userAvatarUrl = entity.avatarUrl ?: "",
        userName = entity.userName,
        personName = entity.personName ?: "",
        isFollowing = entity.isFollowing,
        isIdentityConfirmed = entity.isIdentityConfirmed,
        isFollowVisible = !isCurrentlySignedInUser && (
            entity.isFollowable ||
            entity.isFollowing
        ),
        isSubscriptionsLoading = false,
        isSubscriptionsEnabled = true
    )
}
