/*
 * Names the kinds of user lists: a user's subscriptions or subscribers, likes on a video, or a
 * search by query text.
 */
package app.user

internal sealed interface UserCollectionEntity {
    data class Subscriptions(
        val userId: String
    ): UserCollectionEntity

    data class Subscribers(
        val userId: String
    ): UserCollectionEntity

    data class Likes(
        val videoId: String
    ): UserCollectionEntity

    data class Search(
        val query: String
    ): UserCollectionEntity
}
