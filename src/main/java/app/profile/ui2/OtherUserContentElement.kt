package app.profile.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.contentscreen.SendActions
import app.session.OtherUserEntity
import challenges.ui.ChallengesFormatter
import sylenex.ui.VideosAndChallengesStates
import us.calrivo.ui.entity.button.ButtonState

@Composable
fun OtherUserContentElement(
    user: OtherUserEntity,
    followButtonState: ButtonState,
    states: VideosAndChallengesStates,
    sendActions: SendActions,
    formatter: ChallengesFormatter
) = with(sendActions.otherUserSendAction) {
    // The receiver is captured as a plain value so the remember blocks below can key on it and
    // call it explicitly.
    val action = this
    Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
        profileTopBar(
            user.userName,
            user.isBlocked,
            remember(action) { { action.back() } },
            remember(action) { { action.block() } },
            remember(action) { { action.report() } },
            remember(action) { { action.share() } }
        )
        render(states, sendActions, formatter) {
            // The header takes the action from sendActions directly rather than the scoped
            // receiver; both are the same object here.
            drawUserHeader(user, followButtonState, sendActions.otherUserSendAction)
        }
    }
}
