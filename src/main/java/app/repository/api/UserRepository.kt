package app.repository.api

import app.session.OtherUserEntity

/**
 * Repository responsible for handling [OtherUserEntity] data.
 */
interface UserRepository : Repository<OtherUserEntity, UserRepository.UserQuery> {

    /** Base class for user queries. */
    sealed class UserQuery {

        /**
         * Search [OtherUserEntity] by text query.
         *
         * @param text the text query.
         */
        data class ByTextQuery(
            val text: String,
            /** Page token. */
            val nextPageToken: String?
        ) : UserQuery()

        /**
         * Queries for a get user information by [userId].
         *
         * @param userId User identifier.
         */
        data class ByIdQuery(val userId: String) : UserQuery()

        /**
         * Queries for a get user subscribers by [userId].
         *
         * @param userId User identifier.
         */
        data class SubscribersByIdQuery(
            val userId: String,
            /** Page token. */
            val nextPageToken: String?
        ) : UserQuery()

        /**
         * Queries for a get user subscriptions by [userId].
         *
         * @param userId User identifier.
         */
        data class UserSubscriptionsByIdQuery(
            val userId: String,
            /** Page token. */
            val nextPageToken: String?
        ) : UserQuery()

        /**
         * Queries for getting users who liked the video with [videoId].
         *
         * @param videoId Video ID.
         */
        data class LikedUserByVideoIdQuery(
            val videoId: String,
            /** Page token. */
            val nextPageToken: String?,
            /** Page size. */
            val pageSize: Int = 20
        ) : UserQuery()
    }

    /** Unfollows the user whose id is [text]; returns that user as the server now sees it. */
    suspend fun searchUsers(text: String): OtherUserEntity

    /** Follows the user [userId]; returns that user as the server now sees it. */
    suspend fun fetchUserById(userId: String): OtherUserEntity
}
