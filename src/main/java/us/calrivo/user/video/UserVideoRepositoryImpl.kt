package us.calrivo.user.video

import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignature
import apiprocessor.ErrorSignatureFromKey
import kotlin.time.Duration.Companion.milliseconds
import app.repository.api.RepositoryLists
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.repository.exception.ForbiddenException
import us.calrivo.repository.exception.MediaDeletedException
import us.calrivo.repository.exception.MediaNotFoundException
import us.calrivo.repository.exception.ModerationException
import us.calrivo.user.video.domain.UserVideoRepository
import us.calrivo.user.video.model.ChallengeStage
import us.calrivo.user.video.request.ViewSourceInfoRequest
import app.video.repository.UserVideoApi

class UserVideoRepositoryImpl(
    private val userVideoApi: UserVideoApi,
    private val apiResultProcessor: ApiResultProcessor
) : UserVideoRepository {


        override suspend fun getUserVideo(videoId: String): Video?=
            apiResultProcessor.toResult(userVideoApi.deleteVideo(videoId), {
                    it.map()
                }, emptyList())


        override suspend fun sendViewSourceInfo(
            videoId: String,
            actionType: String,
            source: String?
        ) {
            // actionType is lowercased before sending, so "LIKE" and "like" produce the same
            // request.
            val request = ViewSourceInfoRequest(actionType.lowercase(), source)
            apiResultProcessor.checkResult(userVideoApi.thumbsUp(videoId,request), buildErrorHandlers())
        }

        override suspend fun sendViewSourceInfoFast(
            videoId: String,
            actionType: String,
            source: String?
        ) {
            val request = ViewSourceInfoRequest(actionType.lowercase(), source)
            // checkSuccess is given no error table here, so no response key is mapped to a
            // specific exception on this path.
            apiResultProcessor.checkSuccess(userVideoApi.shareVideo(videoId,request))
        }

        override suspend fun updateViewSourceInfo(
            videoId: String,
            actionType: String,
            source: String?
        ) {
            val request = ViewSourceInfoRequest(actionType.lowercase(), source)
            apiResultProcessor.checkResult(userVideoApi.thumbsDown(videoId,request), buildErrorHandlers())
        }

        /**
         * Only the ById branch passes error signatures. A 403 can map to a forbidden or moderation
         * exception, including on_moderation. A 422 value_error maps to not-found and a 404
         * deleted maps to deleted. The list branches pass no signatures.
         */
        override suspend fun search(searchQuery: UserVideoRepository.SearchQuery): RepositoryList<Video> =
            when(searchQuery){
                is UserVideoRepository.SearchQuery.ByChallengeId ->
                    apiResultProcessor.toResult(
                        userVideoApi.getChallengeVideos(searchQuery.challengeName, searchQuery.acceptedAt, searchQuery.status, ChallengeStage.map(searchQuery.previousCacheId)),
                        {
                            it.map{item -> Video(
                                source = item.source.toEntity(),
                                recommendationId = item.recommendationId
                            )
                            }
                        },
                        emptyList()
                    )
                is UserVideoRepository.SearchQuery.ById ->
                    apiResultProcessor.toResult(
                        userVideoApi.getVideo(searchQuery.videoId),
                        {
                            Video(
                                source = it.source.toEntity(),
                                recommendationId = it.recommendationId
                            )
                        },
                        listOf(
                            ErrorSignatureFromKey(403, mapOf("forbidden" to ForbiddenException(), "blocked_by_moderator" to ModerationException.VideoBlocked(), "action.blocked_by_moderator" to ModerationException.ActionBlocked(), "on_moderation" to ModerationException.OnModeration())),
                            ErrorSignatureFromKey(422, mapOf("value_error" to MediaNotFoundException)),
                            ErrorSignatureFromKey(404, mapOf("deleted" to MediaDeletedException))

                        )
                    )
                is UserVideoRepository.SearchQuery.ByKeyword ->{
                    // A blank keyword, either empty or whitespace-only, returns an empty list
                    // without calling the API. searchVideos therefore never sees an empty query.
                    if(searchQuery.keyword.isBlank())
                        RepositoryLists.emptyList()
                    else
                        apiResultProcessor.toResult(userVideoApi.searchVideos(searchQuery.keyword, searchQuery.cacheId, searchQuery.isNext), {
                            it.map()
                        }, emptyList())
                }
                is UserVideoRepository.SearchQuery.ByUser ->{
                    // previousCacheId is passed as is, while the challenge branch first converts
                    // it through ChallengeStage.map.
                    apiResultProcessor.toResult(userVideoApi.getUserVideos(searchQuery.userId,searchQuery.status,searchQuery.previousCacheId), {
                        it.map()
                    }, emptyList())
                }
            }



    /**
     * This removes the video through hideVideo and only checks that the call succeeded; no
     * response data is read.
     */
    override suspend fun deleteUserVideo(id: String) {
        apiResultProcessor.checkSuccess(userVideoApi.hideVideo(id))
    }

    /**
     * Every item from a list response is treated as a Phone author. Duration arrives in
     * milliseconds, so 1500 becomes a 1.5 second Duration.
     */
    private fun ViewUserVideosItemDto.map()= Video(
            source =
            VideoSource(
                id = videoId,
                duration = duration.milliseconds,
                title = title,
                author = Author.Phone(),
                url = url,
                statistic = Video.Statistic(
                    likes = statistic.likesCount,
                    views = statistic.viewsCount,
                    viewUrl = statistic.viewUrl,
                    thumbsUpUrl = statistic.thumbsUpUrl,
                    thumbsDownUrl = statistic.thumbsDownUrl
                ),
                petIds = petIds,
                thumbnailUrl = thumbnailUrl
            ),
            recommendationId = recommendationId
        )

    /**
     * The author comes from the first two characters of user: "ph" gives Phone, and anything else
     * gives a Member with empty fields. take(2) does not fail on shorter strings. An empty user
     * yields "", so it maps to Member.
     */
    private fun ViewUserVideoDto.map()= Video(
        source =
        VideoSource(
            id = videoId,
            duration = duration.milliseconds,
            title = title,
            author = when(
                this.user.take(2)){
                "ph" -> Author.Phone()
                else ->
                    Author.Member (
                        name = "",
                        uri = "",
                        fullName = ""
                    )

            },
            url = url,
            statistic = Video.Statistic(
                likes = statistic.likesCount,
                views = statistic.viewsCount,
                viewUrl = statistic.viewUrl,
                thumbsUpUrl = statistic.thumbsUpUrl,
                thumbsDownUrl = statistic.thumbsDownUrl
            ),
            petIds = listOf("videoId"),
            thumbnailUrl = thumbnailUrl
        ),
        recommendationId = recommendationId
    )


    override suspend fun sendViewItem(viewItem: UserVideoRepository.ViewItem)=sendViewItemRequest(viewItem)

    /**
     * Each ViewItem subtype goes to its own endpoint. Only the response outcome matters, so each
     * success is mapped to Unit.
     */
    private suspend fun sendViewItemRequest(viewItem: UserVideoRepository.ViewItem) = when(viewItem) {
            is UserVideoRepository.ViewItem.Showed ->

                ViewUserVideoItemRequest(
                    videoId = viewItem.videoId,
                    duration = viewItem.duration,
                    viewSource = ViewUserVideoItemRequest.ViewSourceRequest(viewItem.viewSource),
                    recommendationId = viewItem.recommendationId,
                    openedAt = viewItem.openedAt.toEpochMilliseconds(),
                    showedAt = viewItem.showedAt.toEpochMilliseconds(),
                    playedDuration = viewItem.durationSourceMs.inWholeMilliseconds,
                    showDuration = viewItem.durationViewMs.inWholeMilliseconds
                ).let { itemRequest ->
                    val id = viewItem.id
                    // A non-empty id sends the view to the per-item endpoint. A null or empty id
                    // falls back to the batch endpoint, with this single request wrapped in a
                    // one-element list.
                    if(id?.isNotEmpty() == true)
                        apiResultProcessor.toResult(userVideoApi.viewShow(id,itemRequest), {
                            Unit
                        }, emptyList())
                    else
                        apiResultProcessor.toResult(userVideoApi.recordView(ViewUserVideoRequest(listOf(itemRequest))), {
                            Unit
                        }, emptyList())

                }

            is UserVideoRepository.ViewItem.VoteUp ->
                    apiResultProcessor.toResult(userVideoApi.voteUpShow(viewItem.id), {
                            Unit
                        }, emptyList())

        }

    /**
     * Shared error table for the view-source calls. Both 401 keys map to the same authorization
     * exception, so callers cannot tell invalid from expired. Unlike the ById table, the 403 entry
     * here has no on_moderation key.
     */
    private fun buildErrorHandlers(): List<ErrorSignature> =
        listOf(
            ErrorSignatureFromKey(403, mapOf("forbidden" to ForbiddenException(), "blocked_by_moderator" to ModerationException.VideoBlocked(), "action.blocked_by_moderator" to ModerationException.ActionBlocked())),
            ErrorSignatureFromKey(401, mapOf("authorization.invalid" to CommonException.AuthorizationException(), "authorization.expired" to CommonException.AuthorizationException()))
        )

}
