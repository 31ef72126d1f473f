/*
 * Pairs a video id with an optional parent id, null by default.
 */
package comments

data class Comment(val videoId: String, val parentId: String? = null)
