/*
 * One function class whose behaviour is chosen by kind: kind 2 turns a search query into an
 * updated UsersState, and kind 3 maps a comment page response to domain items wrapped by
 * RepositoryLists. captured holds the per-kind argument and p1 the input. Both are cast, so a
 * mismatched type throws ClassCastException, and any other kind throws IllegalArgumentException.
 */
package app.comments.ui





import app.users.UsersState
import comments3.CommentRepository
import app.user.UserCollectionEntity
import app.repository.api.RepositoryLists

import us.calrivo.comments.data.model.CommentsPageResponse

class CommentsFunction(
    val kind: Int,
    val captured: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
            2 -> {
                val state = p1 as UsersState
                val query = captured as String
                val content = UserCollectionEntity.Search(query)
                // The paging key is cleared while the content becomes the new query.
                state.copy(
                    pagingState = state.pagingState.withNextPageKey(null),
                    userCollectionEntity = content
                )
            }
            3 -> {
                val response = p1 as CommentsPageResponse
                val arg = captured as CommentRepository.SearchCommentsArgument
                val currentUserId = arg.currentUserId
                val mediaAuthorId = arg.mediaAuthorId
                val items = response.items
                // map keeps the response order, and every item gets the same current user, media
                // author and parent comment ids from the argument.
                val mapped = items.map {
                    it.toDomain(currentUserId, mediaAuthorId, arg.parentCommentId)
                }
                // A full page means there may be more, so the next page token is passed on
                val nextPageToken = if (items.size == arg.pageSize) {
                    response.nextPageToken
                } else {
                    // With pageSize 20, a page of 13 items drops the token even if the response
                    // carried one, so paging stops.
                    null
                }
                RepositoryLists.create(null, nextPageToken, null, mapped)
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
}
