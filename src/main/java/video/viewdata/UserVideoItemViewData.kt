/*
 * Pairs a user video entity with its viewing statistics.
 */
package video.viewdata

import us.calrivo.user.video.domain.model.UserVideoEntity

data class UserVideoItemViewData(
    val video: UserVideoEntity,
    val data: VideoItemViewData
)
