/*
 * Stores and removes upload video entities, and finds them with VideoQuery values, such as all
 * videos or one video by id.
 */
package app.repository.api

import app.session.UploadVideoEntity

interface VideoRepository2 {
    fun add(contentResolver: UploadVideoEntity)
    fun remove(contentResolver: UploadVideoEntity)
    fun query(contentResolver: VideoQuery): List<UploadVideoEntity>

    sealed interface VideoQuery
    object AllVideosQuery : VideoQuery
    data class VideoByIdQuery(val videoId: String) : VideoQuery


}
