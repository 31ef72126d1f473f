package profileScreen

import B6.q_2
import J0.d3_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import app.profile2.MyProfileState
import challenges.ui.ChallengesFormatter
import app.feed.compose.ProfileContentScreen
import enterCode.EnterCodeCallback
import us.calrivo.coreui.compose.uicomponents.content.ContentScreen
import us.calrivo.coreui.compose.uicomponents.content.RefreshMode
import sylenex.ui.VideosAndChallengesStates

@Composable
fun ProfileContent(
    state: MyProfileState,
    formatter: ChallengesFormatter,
    states: VideosAndChallengesStates,
    sendActions: SendActions,
    snackbarHostState: d3_2,
    swipeRefreshState: q_2,
    composer: Composer,
    changed: Int
) {
    // Keyed on sendActions so both callbacks keep their identity across recompositions and are
    // rebuilt only when the actions change.
    val enterCode = remember(sendActions) {
        EnterCodeCallback(1, sendActions)
    }
    val refresh = remember(sendActions) {
        SendActionsLambda(0, sendActions)
    }
    ContentScreen(
        content = state.content,
        onEnterCode = enterCode,
        snackbarHostState = snackbarHostState,
        refresh = RefreshMode.Enabled(refresh, swipeRefreshState),
        isSharingAllowed = false,
        secondaryContent = { listener, composer, changed ->
            ProfileContentScreen(
                listener, states, sendActions, formatter, composer, changed and 0b1110
            )
        }
    )
}
