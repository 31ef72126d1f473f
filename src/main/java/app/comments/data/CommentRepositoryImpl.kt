/*
 * Turns comment repository calls into CommentApi requests and passes each ApiResult to
 * ApiResultProcessor. The processor discards the body, or maps it to domain types, or matches it
 * against error signatures. Create and edit attach a random UUID for each distinct action. That
 * UUID is stored in the shared cache, keyed by CommentAction, so repeating the same action sends
 * the same id until the call returns. Like, unlike and delete send nothing but the comment id.
 */
package app.comments.data

import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromCode
import apiprocessor.ErrorSignatureFromKey
import app.comments.ui.CommentsFunction
import challenge.view.ChallengeLambda
import comments3.CommentEntity
import comments3.CommentRepository
import timer.ValueHolder
import app.repository.api.RepositoryList
import us.calrivo.comments.data.EditCommentRequest
import us.calrivo.comments.data.model.CommentAction
import us.calrivo.comments.data.model.CommentCommonActionRequestBody
import us.calrivo.comments.data.model.CommentResponse
import us.calrivo.comments.data.model.CommentsPageResponse
import us.calrivo.comments.data.model.CommentsRequest
import us.calrivo.comments.data.model.CreateCommentRequest
import us.calrivo.comments.domain.exception.CommentTooLongException
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.repository.exception.MediaForbiddenException
import us.calrivo.repository.exception.ModerationException
import java.util.UUID

/**
 * The cache holds the UUIDs for pending create and edit calls. When get() yields null, the lookup
 * falls through to a fresh id and the removal after the call is skipped.
 */
class CommentRepositoryImpl(
    private val api: CommentApi,
    private val resultProcessor: ApiResultProcessor,
    private val cache: ValueHolder<HashMap<CommentAction, String>>,
) : CommentRepository {
    override suspend fun deleteComment(commentId: String) {
        val result =
            CommentCommonActionRequestBody(commentId = commentId)
                .let { api.deleteComment(it) }
        resultProcessor.processAndDiscard(result)
    }

    override suspend fun likeComment(commentId: String) {
        val result = CommentCommonActionRequestBody(commentId = commentId)
            .let { api.likeComment(it) }
        resultProcessor.processAndDiscard(result)
    }

    override suspend fun unlikeComment(commentId: String) {
        val result = CommentCommonActionRequestBody(commentId = commentId)
            .let { api.unlikeComment(it) }
        resultProcessor.processAndDiscard(result)
    }

    override suspend fun searchComments(arg: CommentRepository.SearchCommentsArgument): RepositoryList<CommentEntity>? {
        val result = CommentsRequest(
            mediaId = arg.videoId,
            parentId = arg.parentCommentId,
            pageToken = arg.pageToken,
            pageSize = arg.pageSize
        ).let { api.listComments(it) }
        // The cast lets CommentsFunction be passed as the mapper. The empty list means searches
        // supply no error signatures.
        @Suppress("UNCHECKED_CAST")
        return resultProcessor.processAndMap(result, CommentsFunction(3, arg) as (CommentsPageResponse?) -> RepositoryList<CommentEntity>, emptyList())
    }

    override suspend fun createComment(arg: CommentRepository.CreateCommentArgument): CommentEntity? {
        // The key holds only text and video id, with no parentCommentId. So a reply and a
        // top-level comment with the same text on one video share one UUID while either is
        // pending.
        val key = CommentAction.Create(
            text = arg.text,
            videoId = arg.videoId
        )
        val uuid = getOrCreateUuid(key)
        val result = CreateCommentRequest(uuid, arg.videoId, arg.parentCommentId, arg.text)
            .let { api.createComment(it) }
        // A 403 is matched by its error key to one of four exceptions. A 400 is matched by code
        // alone and maps to CommentTooLongException.
        val errorsMessageToException = ErrorSignatureFromKey(
            httpCode = 403, errorsMessageToException = mapOf(
                "authorization.required" to CommonException.AuthorizationException(),
                "action.blocked_by_moderator" to ModerationException.ActionBlocked(),
                "blocked_by_moderator" to ModerationException.VideoBlocked(),
                "forbidden" to MediaForbiddenException()
            )
        )
        val errorKeyValues = listOf(
            errorsMessageToException,
            ErrorSignatureFromCode(
                httpCode = 400,
                exception = CommentTooLongException()
            )
        )
        // The mapper asserts that the body is non-null. It fills in the caller's user id, media
        // author id and parent id when building the entity.
        val mapFunction = resultProcessor.processAndMap(result, { it!!.toDomain(arg.userId, arg.mediaAuthorId, arg.parentCommentId) }, errorKeyValues)
        // This is reached only if processAndMap returns. The next identical create then gets a
        // fresh id, while a throw leaves the id cached for a retry.
        cache.get()?.remove(key)
        return mapFunction
    }

    override suspend fun editComment(arg: CommentRepository.EditCommentArgument): CommentEntity? {
        val key = CommentAction.Edit(
            text = arg.text,
            commentId = arg.commentId
        )
        // The entry is removed once the call returns. If it throws, the id stays cached, so
        // retrying the same edit reuses it.
        val uuid = getOrCreateUuid(key)
        val result = EditCommentRequest(uuid, arg.commentId, arg.text)
            .let { api.editComment(it) }
        // Unlike create, edit passes no error signatures, and ChallengeLambda is cast to serve as
        // the mapper.
        val mapped = resultProcessor.processAndMap(result, ChallengeLambda(2, arg) as (CommentResponse?) -> CommentEntity, emptyList())
        cache.get()?.remove(key)
        return mapped
    }

    /**
     * Returns the cached id for the key, or creates one and stores it. For example, a first
     * Edit("hi", "c1") stores a new UUID, and a second call before its removal returns the same
     * string.
     */
    fun getOrCreateUuid(key: CommentAction): String {
        return cache.get()?.get(key)
            ?: UUID.randomUUID().toString()
                .also { uuid -> cache.update { it.apply { put(key, uuid) } } }
    }
}
