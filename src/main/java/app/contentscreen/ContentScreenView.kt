package app.contentscreen

import B6.q_2
import J0.d3_2
import androidx.compose.runtime.Composable
import challenges.ui.ChallengesFormatter
import profile.otheruser.OtherUserState
import profile.OtherUserContent
import app.session.OtherUserEntity
import us.calrivo.coreui.compose.uicomponents.content.ContentScreen
import us.calrivo.coreui.compose.uicomponents.content.RefreshMode
import sylenex.ui.VideosAndChallengesStates

/**
 * Экран контента с загрузкой данных и обновлением по свайпу.
 */
@Composable
fun renderContentScreen(
    state: OtherUserState,
    formatter: ChallengesFormatter,
    states: VideosAndChallengesStates,
    sendActions: SendActions,
    snackbarHostState: d3_2,
    swipeRefreshState: q_2,
) {
    // The user data reaches the content only after the state loads. Load fires the first fetch,
    // while both swipe and the refresh button send RefreshButtonClicked, so they share one
    // handler. Following-button state comes from the screen state, not from the loaded entity, so
    // it can change without a reload.
    ContentScreen(
        viewState = state.contentState,
        onLoad = { sendActions.otherUserSendAction(OtherUserActions.Load) },
        snackbarHostState = snackbarHostState,
        refreshMode = RefreshMode.Enabled(
            onRefresh = { sendActions.otherUserSendAction(OtherUserActions.RefreshButtonClicked) },
            swipeRefreshState = swipeRefreshState
        ),
        isPreview = false,
        content = { userData: OtherUserEntity ->
            OtherUserContent(
                userData,
                state.followingButtonState,
                states,
                sendActions,
                formatter
            )
        }
    )
}
