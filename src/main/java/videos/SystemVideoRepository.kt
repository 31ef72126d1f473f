package videos

import app.videoview.SystemVideoViewEntity

/**
 * Reports views of system (non-user) videos to the server.
 */
interface SystemVideoRepository {
    suspend fun view(videoViewEntity: SystemVideoViewEntity)
}
