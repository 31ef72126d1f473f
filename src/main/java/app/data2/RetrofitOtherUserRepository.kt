/*
 * Serves user lookups, searches and follower lists from a user REST API, turning each ApiResult
 * into domain entities or exceptions. Most calls hand the result, a mapper and a list of error
 * signatures to ApiResultProcessor.processAndMap. The one exception is the single-user-by-id path,
 * which inspects the result itself. execute dispatches each UserQuery subtype to its own private
 * finder and wraps the returned page in Result.Success. errorMappings is built once per instance
 * and reused on every call that passes it.
 */
package app.data2

import app.callbacks3.ModuleFunction
import app.callbacks3.SwitchingMapper
import app.di8.AppSetupFunction
import app.di8.LambdaDispatcher
import app.functions.StateMapper
import app.mappers.IndexedMapper
import app.network.ApiResult
import app.network.api.UserApi
import app.repository.api.Fetchable
import app.repository.api.RepositoryList
import app.repository.api.RepositoryLists
import app.repository.api.UserRepository
import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignature
import apiprocessor.ErrorSignatureFromKey
import app.session.OtherUserEntity
import app.session.Result
import us.calrivo.network.model.user.ApiPublicUser
import us.calrivo.network.model.user.ApiUserList
import us.calrivo.entity.exceptions.CommonException

/**
 * Holds no mutable state, and every method makes exactly one userApi call, except an empty-text
 * search, which makes none.
 */
class RetrofitOtherUserRepository(
    private val userApi: UserApi,
    private val apiResultProcessor: ApiResultProcessor
): UserRepository {
    // Maps HTTP status codes and server error keys to domain exceptions.
    private val errorMappings: List<ErrorSignature> = listOf(
        ErrorSignatureFromKey(
            401,
            mapOf(
                "authorization.invalid" to CommonException.AuthorizationException(),
                "authorization.expired" to CommonException.AuthorizationException()
            )
        ),
        ErrorSignatureFromKey(
            403,
            mapOf(
                "authorization.required" to CommonException.AuthorizationException()
            )
        )
    )

    /**
     * Follow (subscribe) and unfollow (unsubscribe) share errorMappings, so 401 and 403 keys give
     * AuthorizationException for both; the search and list queries pass an empty list instead.
     */
    override suspend fun fetchUserById(id: String): OtherUserEntity {
        val result = userApi.subscribeUser(id)
        // The mapper cast is unchecked because function types are erased at runtime. A wrong type
        // therefore shows up only when the mapper runs, and the !! turns a null mapped result into
        // a NullPointerException.
        return apiResultProcessor.processAndMap(
            result = result,
            transform = LambdaDispatcher(10) as (ApiPublicUser?) -> OtherUserEntity,
            signatures = errorMappings
        )!!
    }

    override suspend fun searchUsers(text: String): OtherUserEntity {
        // Unlike findUserByTextQuery, this path sends the text with no empty check.
        val result = userApi.unsubscribeUser(text)
        return apiResultProcessor.processAndMap(
            result = result,
            transform = StateMapper(11) as (ApiPublicUser?) -> OtherUserEntity,
            signatures = errorMappings
        )!!
    }

    /**
     * The when has no else branch, so adding a UserQuery subtype fails to compile until it is
     * routed here. The success content is the RepositoryList of the page (GetUsersUseCase reads it so).
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun execute(query: UserRepository.UserQuery): Fetchable<OtherUserEntity> = Result.Success(when (query) {
        is UserRepository.UserQuery.ByTextQuery -> findUserByTextQuery(query)
        is UserRepository.UserQuery.ByIdQuery -> findUserByIdQuery(query)
        is UserRepository.UserQuery.SubscribersByIdQuery -> findSubscriberByTextQuery(query)
        is UserRepository.UserQuery.UserSubscriptionsByIdQuery -> findUserSubscriptionsByIdQuery(query)
        is UserRepository.UserQuery.LikedUserByVideoIdQuery -> findLikedUserByVideoIdQuery(query)
    }) as Fetchable<OtherUserEntity>

    /**
     * This is the only finder that forwards pageSize. The others send just an id or text plus the
     * page token.
     */
    private suspend fun findLikedUserByVideoIdQuery(query: UserRepository.UserQuery.LikedUserByVideoIdQuery): RepositoryList<OtherUserEntity> {
        val result = userApi.getLikes(
            videoId = query.videoId,
            pageToken = query.nextPageToken,
            pageSize = query.pageSize
        )
        // The empty signatures list means the 401 and 403 keys in errorMappings are not matched on
        // this path.
        return apiResultProcessor.processAndMap(
            result = result,
            transform = AppSetupFunction(7) as (ApiUserList?) -> RepositoryList<OtherUserEntity>,
            signatures = emptyList()
        )!!
    }


    /**
     * Pages the followers of query.userId, starting from query.nextPageToken.
     */
    private suspend fun findSubscriberByTextQuery(query: UserRepository.UserQuery.SubscribersByIdQuery): RepositoryList<OtherUserEntity> {
        val result = userApi.getFollowers(
            userId = query.userId,
            pageToken = query.nextPageToken
        )
        return apiResultProcessor.processAndMap(
            result = result,
            transform = IndexedMapper(11) as (ApiUserList?) -> RepositoryList<OtherUserEntity>,
            signatures = emptyList()
        )!!
    }

    /**
     * Bypasses processAndMap and maps the cases by hand. Success gives a one-element list of
     * body.toModel(). A 401 validation error throws AuthorizationException, and any other code or
     * a failure throws SomethingWentWrongException.
     */
    private suspend fun findUserByIdQuery(query: UserRepository.UserQuery.ByIdQuery): RepositoryList<OtherUserEntity> {
        val result = userApi.getUser(userId = query.userId)
        return when (result) {
            is ApiResult.HttpError.HttpSuccess -> {
                // Wrapping the single user in a list lets this result share execute's
                // RepositoryList shape with the paged queries.
                RepositoryLists.listOf(result.body.toModel())
            }

            is ApiResult.HttpError.ValidationErrors -> {
                when (result.code) {
                    // Only the status code is checked here, so every 401 is an authorization error
                    // whatever key the server sends.
                    401 -> throw CommonException.AuthorizationException()
                    else -> throw CommonException.SomethingWentWrongException()
                }
            }

            is ApiResult.Failure -> throw CommonException.SomethingWentWrongException()

        }
    }

    private suspend fun findUserByTextQuery(query: UserRepository.UserQuery.ByTextQuery): RepositoryList<OtherUserEntity> {
        // Empty text returns an empty list with no network call. Text of one space is still sent,
        // because isEmpty checks length only.
        if (query.text.isEmpty()) return RepositoryLists.emptyList()
        val result = userApi.searchUsers(query.text, query.nextPageToken)
        return apiResultProcessor.processAndMap(
            result = result,
            transform = ModuleFunction(7) as (ApiUserList?) -> RepositoryList<OtherUserEntity>,
            signatures = emptyList()
        )!!
    }

    /**
     * Pages the accounts that query.userId follows. It works like the followers lookup but calls
     * getFollowings.
     */
    private suspend fun findUserSubscriptionsByIdQuery(query: UserRepository.UserQuery.UserSubscriptionsByIdQuery): RepositoryList<OtherUserEntity> {
        val result = userApi.getFollowings(userId = query.userId, pageToken = query.nextPageToken)
        return apiResultProcessor.processAndMap(
            result = result,
            transform = SwitchingMapper(7) as (ApiUserList?) -> RepositoryList<OtherUserEntity>,
            signatures = emptyList()
        )!!
    }
}
