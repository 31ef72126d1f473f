package app.repository.api

import us.calrivo.user.video.domain.UserVideoRepository

/**
 * Repository of user videos.
 */
interface VideoUserRepository<Entity, Query> {

    /**
     * Fetches user videos and returns [VideoResponseModel] result.
     *
     * @param query User videos query.
     * @return Operation result.
     */
    suspend fun fetchUserVideos(query: UserVideoRepository.UserVideosQuery?): Fetchable<VideoResponseModel>
}
