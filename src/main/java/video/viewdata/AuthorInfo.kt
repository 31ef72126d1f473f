/*
 * Author identity, avatar and verified, follow and block flags for video screens.
 */
package video.viewdata

import app.image.ImageEntity

data class AuthorInfo(
    val id: String,
    val name: String,
    val isVerified: Boolean,
    val isFollowing: Boolean,
    val avatar: ImageEntity,
    val isFollowable: Boolean,
    val isBlockable: Boolean
)
