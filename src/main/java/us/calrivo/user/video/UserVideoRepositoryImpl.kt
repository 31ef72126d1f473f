/*
 * Implements UserVideoRepository on top of UserVideoApi, sending every API result through
 * ApiResultProcessor along with the error tables it uses. An error table maps an HTTP status and a
 * response key to an exception. Search queries come back as RepositoryList pages that carry the
 * server's cursor as the next page token. Likes, shares, deletes and view records use only the
 * response outcome. The class holds only its two injected collaborators, so no call depends on
 * another having run first.
 */
package us.calrivo.user.video

import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignature
import apiprocessor.ErrorSignatureFromKey
import app.repository.api.RepositoryList
import app.repository.api.RepositoryLists
import us.calrivo.network.model.PagingListResponse
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.repository.exception.ForbiddenException
import us.calrivo.repository.exception.MediaDeletedException
import us.calrivo.repository.exception.MediaNotFoundException
import us.calrivo.repository.exception.ModerationException
import us.calrivo.user.video.domain.UserVideoRepository
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.user.video.model.LegacyUserVideoResponse
import us.calrivo.user.video.request.ViewSourceInfoRequest
import app.video.repository.UserVideoApi

internal class UserVideoRepositoryImpl(
    private val userVideoApi: UserVideoApi,
    private val apiResultProcessor: ApiResultProcessor
) : UserVideoRepository {


        /**
         * Fetches one video and converts its body to an entity. Both non-null assertions throw
         * NullPointerException if the body or the mapped result is null, so this never returns
         * null. The caller supplies the error table.
         */
        private suspend fun getUserVideo(videoId: String, signatures: List<ErrorSignature>): UserVideoEntity =
            apiResultProcessor.processAndMap(userVideoApi.getVideo(videoId), {
                    it!!.toUserVideoEntity()
                }, signatures)!!


        override suspend fun likeVideo(
            videoId: String,
            source: String,
            title: String?
        ) {
            // source is a view source's name, lowercased to its wire value ("RECOMMENDATIONS" is
            // sent as "recommendations"). The like carries no recommendation id.
            val request = ViewSourceInfoRequest(source.lowercase(), null)
            // Uses the shared like error table from buildErrorHandlers, and the response body is
            // not mapped to anything.
            apiResultProcessor.processWithSignatures(userVideoApi.thumbsUp(videoId,request), buildErrorHandlers())
        }

        override suspend fun increaseShareVideoCounter(
            userId: String,
            userVideoId: String,
            challengeId: String?
        ) {
            // A video in a challenge is shared as the challenge's; any other from the feed.
            val request = ViewSourceInfoRequest(if (challengeId != null) "challenge" else "recommendations", null)
            // processAndDiscard is given no error table here, so no response key is mapped to a
            // specific exception on this path.
            apiResultProcessor.processAndDiscard(userVideoApi.shareVideo(userVideoId,request))
        }

        override suspend fun unlikeVideo(
            videoId: String,
            source: String,
            title: String?
        ) {
            // Mirrors likeVideo: the source is lowercased the same way and no recommendation id is
            // sent.
            val request = ViewSourceInfoRequest(source.lowercase(), null)
            // Uses the same error table as a like, so a moderation block or an authorization
            // failure maps to the same exceptions in both directions.
            apiResultProcessor.processWithSignatures(userVideoApi.thumbsDown(videoId,request), buildErrorHandlers())
        }

        /**
         * Dispatches on the query's type. For a challenge, the stage name is lowercased for the
         * request, so SECOND is sent as "second". The ById branch wraps a single video in a
         * one-item list and supplies its own table. That table maps 403 keys to forbidden or
         * moderation exceptions, 422 value_error to MediaNotFoundException and 404 deleted to
         * MediaDeletedException. The paged branches pass an empty table.
         */
        override suspend fun execute(query: UserVideoRepository.SearchQuery): RepositoryList<UserVideoEntity> =
            when(val searchQuery = query){
                is UserVideoRepository.SearchQuery.ByChallengeId ->
                    apiResultProcessor.processAndMap(
                        userVideoApi.getChallengeVideos(searchQuery.challengeId, searchQuery.stage.name.lowercase(), searchQuery.pageToken),
                        {
                            // A second-stage video is shown in the challenge's voting show.
                            it.map{item -> item.toUserVideoEntity(isShow = searchQuery.stage == UserVideoRepository.SearchQuery.ByChallengeId.Stage.SECOND)
                            }
                        },
                        emptyList()
                    )!!
                is UserVideoRepository.SearchQuery.ById ->
                    RepositoryLists.listOf(getUserVideo(
                        searchQuery.videoId,
                        listOf(
                            ErrorSignatureFromKey(403, mapOf("forbidden" to ForbiddenException(), "blocked_by_moderator" to ModerationException.VideoBlocked(), "action.blocked_by_moderator" to ModerationException.ActionBlocked(), "on_moderation" to ModerationException.OnModeration())),
                            ErrorSignatureFromKey(422, mapOf("value_error" to MediaNotFoundException)),
                            ErrorSignatureFromKey(404, mapOf("deleted" to MediaDeletedException))

                        )
                    ))
                is UserVideoRepository.SearchQuery.ByText ->{
                    // A blank query such as "   " returns an empty list without calling the API.
                    if(searchQuery.query.isBlank())
                        RepositoryLists.emptyList()
                    else
                        apiResultProcessor.processAndMap(userVideoApi.searchVideos(searchQuery.query, searchQuery.pageToken), {
                            it.map{item -> item.toUserVideoEntity()}
                        }, emptyList())!!
                }
                is UserVideoRepository.SearchQuery.ByUserId ->{
                    // The caller's page token is passed through unchanged, and the returned page
                    // keeps the server's cursor for the next request.
                    apiResultProcessor.processAndMap(userVideoApi.getUserVideos(searchQuery.userId,searchQuery.pageToken), {
                        it.map{item -> item.toUserVideoEntity()}
                    }, emptyList())!!
                }
            }



    /**
     * Deletion goes to the hide endpoint, and the response body is discarded.
     */
    override suspend fun deleteUserVideo(id: String) {
        apiResultProcessor.processAndDiscard(userVideoApi.hideVideo(id))
    }

    /**
     * A page of videos keeps the server's next page token; map turns each item into the entity.
     */
    private fun PagingListResponse<LegacyUserVideoResponse>?.map(item: (LegacyUserVideoResponse) -> UserVideoEntity) =
        RepositoryLists.create(nextPageToken = this!!.cursor, list = items.map(item))


    /**
     * Whatever sendViewItemRequest returns is dropped here, so this method only reports failure
     * through whatever the processor raises.
     */
    override suspend fun onVideoViewRecorded(input: UserVideoRepository.Params.ViewInput) {
        sendViewItemRequest(input)
    }

    /**
     * A view goes to the show's endpoint or to the batch one. Only the response outcome matters,
     * so each success is mapped to Unit.
     */
    private suspend fun sendViewItemRequest(viewItem: UserVideoRepository.Params) = when(viewItem) {
            is UserVideoRepository.Params.ViewInput ->

                ViewUserVideoItemRequest(
                    videoId = viewItem.videoIdRaw,
                    duration = viewItem.duration,
                    viewSource = ViewUserVideoItemRequest.ViewSourceRequest(viewItem.source),
                    recommendationId = viewItem.recommendationId,
                    openedAt = viewItem.openedAt.toEpochMilliseconds(),
                    showedAt = viewItem.showedAt.toEpochMilliseconds(),
                    durationSourceMs = viewItem.durationSource.inWholeMilliseconds,
                    durationViewMs = viewItem.durationViewed.inWholeMilliseconds
                ).let { itemRequest ->
                    val id = viewItem.showId
                    // The condition is false both for a null showId and for an empty one, so
                    // either case falls through to the batch endpoint. A showId such as "s1" sends
                    // the item to viewShow under that id.
                    if(id?.isNotEmpty() == true)
                        apiResultProcessor.processAndMap(userVideoApi.viewShow(id,itemRequest), {
                            Unit
                        }, emptyList())
                    else
                        apiResultProcessor.processAndMap(userVideoApi.recordView(ViewUserVideoRequest(listOf(itemRequest))), {
                            Unit
                        }, emptyList())

                }

        }

    /**
     * Shared error table for the like calls. Both 401 keys map to the same authorization
     * exception, so callers cannot tell invalid from expired. Unlike the ById table, the 403 entry
     * here has no on_moderation key.
     */
    private fun buildErrorHandlers(): List<ErrorSignature> =
        listOf(
            ErrorSignatureFromKey(403, mapOf("forbidden" to ForbiddenException(), "blocked_by_moderator" to ModerationException.VideoBlocked(), "action.blocked_by_moderator" to ModerationException.ActionBlocked())),
            ErrorSignatureFromKey(401, mapOf("authorization.invalid" to CommonException.AuthorizationException(), "authorization.expired" to CommonException.AuthorizationException()))
        )

}
