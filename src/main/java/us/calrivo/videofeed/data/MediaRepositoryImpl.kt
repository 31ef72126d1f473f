package us.calrivo.videofeed.data

import apiprocessor.ApiResultProcessor
import app.video.repository.UserVideoApi
import us.calrivo.entity.MediaEntity
import us.calrivo.videofeed.domain.MediaRepository

internal class MediaRepositoryImpl(
    private val userVideoApi: UserVideoApi,
    private val apiResultProcessor: ApiResultProcessor
) : MediaRepository {

    /**
     * Asks the server to drop the media (DELETE v2/media/{media_id}): its author's is deleted,
     * another user's is hidden from that viewer. Errors come as CommonException.
     */
    override suspend fun deleteMedia(mediaId: String) {
        apiResultProcessor.processAndDiscard(userVideoApi.hideVideo(mediaId))
    }

    // Nothing in the build reads media through this repository, and the tree has no endpoint for these.
    override suspend fun fetchPageToken(mediaId: String): String =
        throw UnsupportedOperationException("fetchPageToken: no endpoint")

    override suspend fun getRecommendations(args: MediaRepository.RecommendationArgs): List<MediaEntity> =
        throw UnsupportedOperationException("getRecommendations: no endpoint")

    // Nothing in the build writes media through this repository, and the tree has no endpoint for these.
    override suspend fun recordView(mediaId: String, viewId: String, showId: String?) =
        throw UnsupportedOperationException("recordView: no endpoint")

    override suspend fun insertMedia(mediaId: String, mediaResourceType: String, mediaResourceId: String?) =
        throw UnsupportedOperationException("insertMedia: no endpoint")

    override suspend fun updateMedia(mediaId: String, mediaResourceType: String, mediaResourceId: String?) =
        throw UnsupportedOperationException("updateMedia: no endpoint")
}
