/*
 * Immutable state of the local video feed screen: loaded user videos, load progress, view source,
 * error flag, optional user id, donate amounts and the screen name ScreenState requires.
 */
package us.calrivo.app.localvideosfeed.controller

import app.repository.api.RepositoryList as ItemList
import donate.DonateAmount
import screen.ScreenState
import us.calrivo.ui.entity.media.Media
import us.calrivo.videofeed.controller.ViewSource

data class LocalVideosFeedState(
    val medias: ItemList<Media.UserVideo>,
    val loadingState: LoadingState,
    val viewSource: ViewSource,
    val errorVisible: Boolean,
    val currentUserId: String?,
    val donateAmounts: List<DonateAmount>,
    override val screenName: String
): ScreenState {
    enum class LoadingState { LOADING, REFRESHING, LOADING_MORE, NONE }
}
