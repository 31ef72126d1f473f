package app.feed2

import apiprocessor.ApiResultProcessor
import app.videoview.VideoViewEntity
import repository.SystemVideoRepository
import us.calrivo.user.video.request.ViewSystemVideoItemRequest
import us.calrivo.user.video.request.ViewSystemVideoRequest

class SystemVideoRepositoryImpl(
    private val systemVideoApi: SystemVideoApi,
    private val apiResultProcessor: ApiResultProcessor
) : SystemVideoRepository {
    /**
     * Reports one view per call by wrapping the entity in a single-item list.
     */
    override suspend fun view(videoViewEntity: VideoViewEntity) {
        apiResultProcessor.processAndDiscard(
            systemVideoApi.viewSystemVideo(
                body = ViewSystemVideoRequest.fromDomain(
                    listOf(
                        videoViewEntity.run {
                            // Watched time is sent in whole seconds, so 2.9 seconds is reported as
                            // 2.
                            ViewSystemVideoItemRequest(
                                viewMixin = viewMixin,
                                openedAt = openedAt,
                                showedAt = showedAt,
                                watchedTime = duration.inWholeSeconds
                            )
                        }
                    )
                )
            )
        )
    }
}
