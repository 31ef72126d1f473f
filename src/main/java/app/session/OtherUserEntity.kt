/*
 * Public profile fields, follow and block state, and flags saying whether follow, block and report
 * actions are allowed.
 */
package app.session

import app.stats.Counters

data class OtherUserEntity(
    val id: String,
    val userName: String,
    val personName: String?,
    val bio: String?,
    val avatarUrl: String?,
    val counters: Counters,
    val isFollowing: Boolean,
    val isIdentityConfirmed: Boolean,
    val isBlockable: Boolean,
    val isReportable: Boolean,
    val isBlocked: Boolean,
    val isFollowable: Boolean
)
