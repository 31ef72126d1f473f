/*
 * A like count paired with a liked flag.
 */
package video.viewdata

data class Likes(
    val count: Long,
    val isLiked: Boolean
)
