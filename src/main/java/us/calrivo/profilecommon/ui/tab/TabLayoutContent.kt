package us.calrivo.profilecommon.ui.tab

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import app.compose.content.GridSpacing
import app.compose.content.VideoPagingGrid
import app.store.StoreLambda
import challenges.ui.ChallengesFormatter
import sylenex.ui.VideoClickHandler
import sylenex.ui.VideosAndChallengesStates
import tablayout.TabLayout
import tablayout.TabLayoutState
import us.calrivo.coreui.compose.uicomponents.tablayout.TabLayoutStyle
import kotlin.math.roundToInt
import challenges.ui.Content as ChallengesList

/**
 * A profile's videos and challenges as two tabs (TabPages) under the profile's header
 * ([content]). The header scrolls away with the lists: scrolling a list up first pushes the header
 * out of sight, and the header comes back once the list is scrolled back to its top. Each tab
 * shows its own empty-state title and description.
 */
@Composable
internal fun TabLayoutContent(
    content: (@Composable () -> Unit)?,
    modifier: Modifier?,
    videosAndChallengesStates: VideosAndChallengesStates,
    videosEmptyTitleRes: Int,
    videosEmptyDescriptionRes: Int,
    videosSendAction: StoreLambda,
    navigateToVideo: (String, String) -> Unit,
    challengesEmptyTitleRes: Int,
    challengesEmptyDescriptionRes: Int,
    formatter: ChallengesFormatter,
    navigateToChallenge: (String) -> Unit,
    challengesSendAction: StoreLambda,
) {
    val tabLayoutState = remember { TabLayoutState(0, TabPages.entries.map { it.toTabLayoutUiEntity() }) }
    // The header's measured height and how far (0 down to -height) it is pushed up.
    var headerHeight by remember { mutableIntStateOf(0) }
    var headerOffset by remember { mutableFloatStateOf(0f) }
    val headerScroll = remember {
        object : NestedScrollConnection {
            // Scrolling up moves the header out before the list itself scrolls.
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (available.y >= 0f) return Offset.Zero
                val before = headerOffset
                headerOffset = (headerOffset + available.y).coerceIn(-headerHeight.toFloat(), 0f)
                return Offset(0f, headerOffset - before)
            }

            // Scrolling down brings the header back with what the list (already at its top) left.
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (available.y <= 0f) return Offset.Zero
                val before = headerOffset
                headerOffset = (headerOffset + available.y).coerceIn(-headerHeight.toFloat(), 0f)
                return Offset(0f, headerOffset - before)
            }
        }
    }
    // A video tap first caches the loaded videos, then opens the video screen.
    val onVideoClick = remember(videosSendAction, navigateToVideo) { VideoClickHandler(videosSendAction, navigateToVideo) }
    BoxWithConstraints((modifier ?: Modifier).clipToBounds().nestedScroll(headerScroll)) {
        // The tabs take the whole height, so they fill the screen once the header is out of sight.
        val tabsHeight = maxHeight
        Column(
            Modifier
                .wrapContentHeight(align = Alignment.Top, unbounded = true)
                .offset { IntOffset(0, headerOffset.roundToInt()) }
        ) {
            Column(Modifier.onSizeChanged { headerHeight = it.height }) { content?.invoke() }
            TabLayout(tabLayoutState, TabLayoutStyle.PRIMARY, Modifier.height(tabsHeight)) { page ->
                when (TabPages.entries[page]) {
                    TabPages.VIDEOS -> VideoPagingGrid(
                        emptyTitle = videosEmptyTitleRes,
                        emptyDescription = videosEmptyDescriptionRes,
                        state = videosAndChallengesStates.videosState.contentState,
                        onVideoClick = onVideoClick,
                        sendAction = videosSendAction,
                        gridSpacing = GridSpacing,
                    )
                    TabPages.CHALLENGES -> ChallengesList(
                        challengesEmptyTitleRes,
                        challengesEmptyDescriptionRes,
                        videosAndChallengesStates.challengesState,
                        formatter,
                        navigateToChallenge,
                        challengesSendAction,
                    )
                }
            }
        }
    }
}
