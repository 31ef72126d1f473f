package app.users.domain

import app.repository.api.RepositoryList
import app.repository.api.UserRepository
import app.session.OtherUserEntity
import app.session.Result
import app.user.UserCollectionEntity
import app.user.UserEntity
import usecase.GetCurrentUserIdUseCase

/**
 * Loads one page of the users a [UserCollectionEntity] names (followings, followers, likers of a
 * video or a search), marking the signed-in user so that no follow button is shown for them.
 */
internal class GetUsersUseCase(
    private val userRepository: UserRepository,
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
) {

    /** A null [nextPageKey] asks for the first page. */
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(collection: UserCollectionEntity, nextPageKey: String?): RepositoryList<UserEntity> {
        val query = when (collection) {
            is UserCollectionEntity.Subscriptions -> UserRepository.UserQuery.UserSubscriptionsByIdQuery(collection.userId, nextPageKey)
            is UserCollectionEntity.Subscribers -> UserRepository.UserQuery.SubscribersByIdQuery(collection.userId, nextPageKey)
            is UserCollectionEntity.Likes -> UserRepository.UserQuery.LikedUserByVideoIdQuery(collection.videoId, nextPageKey)
            is UserCollectionEntity.Search -> UserRepository.UserQuery.ByTextQuery(collection.query, nextPageKey)
        }
        val users = when (val result: Result<Any?> = userRepository.execute(query)) {
            is Result.Success -> result.content as RepositoryList<OtherUserEntity>
            is Result.Error -> throw result.exception
            Result.Loading -> throw IllegalStateException("The user list is still loading")
        }
        val currentUserId = getCurrentUserIdUseCase.execute()
        return RepositoryList(
            users.map { UserEntity(it, isCurrentlySignedInUser = it.id == currentUserId) },
            users.firstPageToken,
            users.nextPageToken,
            users.prevPageToken,
            users.totalResults,
        )
    }
}
