package app.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.compose.content.GridSpacing
import app.compose.content.VideoPagingGrid
import app.mvi.Action
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import app.videos.VideosState
import sylenex.ui.VideoClickHandler
import us.calrivo.app.R

/**
 * The found videos tab: a grid of the videos store's pages; a tap caches the loaded videos and
 * then hands the video to [callback].
 */
@Composable
fun VideosScreenContainer(
    videosStore: JetpackStatefulStore<Action, VideosState, *>,
    callback: (String, String) -> Unit,
) {
    val state by videosStore.collectState()
    val sendAction = videosStore.getSendAction() as StoreLambda
    VideoPagingGrid(
        emptyTitle = R.string.no_search_result_title,
        emptyDescription = R.string.no_search_result_message_2,
        state = state.contentState,
        onVideoClick = remember(sendAction, callback) { VideoClickHandler(sendAction, callback) },
        sendAction = sendAction,
        gridSpacing = GridSpacing,
    )
}
