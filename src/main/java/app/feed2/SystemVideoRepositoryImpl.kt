/*
 * Reports a system video view to the server. view converts one SystemVideoViewEntity into a
 * ViewSystemVideoRequest, sends it through SystemVideoApi, and hands the ApiResult to
 * ApiResultProcessor, which discards any payload.
 */
package app.feed2

import apiprocessor.ApiResultProcessor
import app.videoview.SystemVideoViewEntity as VideoViewEntity
import videos.SystemVideoRepository
import us.calrivo.user.video.request.ViewSystemVideoItemRequest
import us.calrivo.user.video.request.ViewSystemVideoRequest

class SystemVideoRepositoryImpl(
    private val systemVideoApi: SystemVideoApi,
    private val apiResultProcessor: ApiResultProcessor
) : SystemVideoRepository {
    /**
     * The request takes a list, but each call sends exactly one item and copies the mixin and
     * timestamps unchanged. The duration is truncated rather than rounded, so 1.9 ms becomes 1 ms.
     */
    override suspend fun view(videoViewEntity: VideoViewEntity) {
        apiResultProcessor.processAndDiscard(
            systemVideoApi.viewSystemVideo(
                body = ViewSystemVideoRequest(
                    listOf(
                        videoViewEntity.run {
                            // Watched time is sent in whole milliseconds.
                            ViewSystemVideoItemRequest(
                                viewMixin = viewMixin,
                                openedAt = openedAt,
                                showedAt = showedAt,
                                durationViewMs = durationView.inWholeMilliseconds
                            )
                        }
                    )
                )
            )
        )
    }
}
