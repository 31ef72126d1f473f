package app.contentscreen

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import app.profile.ui2.OtherUserContentElement
import com.google.accompanist.swiperefresh.SwipeRefreshState
import challenges.ui.ChallengesFormatter
import profile.otheruser.LoadOtherUser
import profile.otheruser.OtherUserState
import app.session.OtherUserEntity
import us.calrivo.coreui.compose.uicomponents.content.ContentScreen
import us.calrivo.coreui.compose.uicomponents.content.RefreshMode
import sylenex.ui.VideosAndChallengesStates

/**
 * Экран контента с загрузкой данных и обновлением по свайпу.
 */
@Composable
internal fun renderContentScreen(
    state: OtherUserState,
    formatter: ChallengesFormatter,
    states: VideosAndChallengesStates,
    sendActions: SendActions,
    snackbarHostState: SnackbarHostState,
    swipeRefreshState: SwipeRefreshState,
) {
    // The user data reaches the content only after the state loads. The scope fires the first
    // fetch; retry and swipe both send LoadOtherUser again, so they share one handler. Following-button state comes from the screen state, not from the loaded entity, so
    // it can change without a reload.
    ContentScreen(
        state = state.contentState,
        retry = { sendActions.otherUserSendAction(LoadOtherUser) },
        snackbarHostState = snackbarHostState,
        refreshMode = RefreshMode.Enabled(
            refresh = { sendActions.otherUserSendAction(LoadOtherUser) },
            swipeRefreshState = swipeRefreshState
        ),
        content = { userData: OtherUserEntity ->
            OtherUserContentElement(
                userData,
                state.followingButtonState,
                states,
                sendActions,
                formatter
            )
        }
    )
}
