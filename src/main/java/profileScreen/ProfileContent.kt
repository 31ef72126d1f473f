package profileScreen

import com.google.accompanist.swiperefresh.SwipeRefreshState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.profile2.MyProfileState
import challenges.ui.ChallengesFormatter
import app.feed.compose.ProfileContentScreen
import us.calrivo.coreui.compose.uicomponents.content.ContentScreen
import us.calrivo.coreui.compose.uicomponents.content.RefreshMode
import sylenex.ui.VideosAndChallengesStates

@Composable
internal fun ProfileContent(
    state: MyProfileState,
    formatter: ChallengesFormatter,
    states: VideosAndChallengesStates,
    sendActions: SendActions,
    snackbarHostState: SnackbarHostState,
    swipeRefreshState: SwipeRefreshState,
) {
    // Keyed on sendActions so both callbacks keep their identity across recompositions and are
    // rebuilt only when the actions change. Retrying a failed load refreshes like a pull does.
    val enterCode = remember(sendActions) {
        SendActionsLambda(0, sendActions)
    }
    val refresh = remember(sendActions) {
        SendActionsLambda(0, sendActions)
    }
    ContentScreen(
        state = state.content,
        retry = enterCode,
        snackbarHostState = snackbarHostState,
        refreshMode = RefreshMode.Enabled(refresh, swipeRefreshState),
        content = { profile ->
            ProfileContentScreen.Content(profile, states, sendActions, formatter)
        }
    )
}
