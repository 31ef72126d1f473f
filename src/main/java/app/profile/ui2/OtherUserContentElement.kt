/*
 * Lays out another user's profile screen as a column that fills the screen below the status bar.
 * At the top is a bar wired to send navigation, block and report dialog, and share actions. Below
 * it the videos-and-challenges content is rendered, with the user header passed in as its leading
 * content.
 */
package app.profile.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.contentscreen.SendActions
import profile.otheruser.Navigate
import profile.otheruser.OtherUserDestination
import profile.otheruser.ShareProfileClick
import app.session.OtherUserEntity
import challenges.ui.ChallengesFormatter
import sylenex.ui.VideosAndChallengesStates
import us.calrivo.otheruser.controller.OtherUserAction.ShowDialog
import us.calrivo.ui.entity.button.ButtonState

@Composable
internal fun OtherUserContentElement(
    user: OtherUserEntity,
    followButtonState: ButtonState,
    states: VideosAndChallengesStates,
    sendActions: SendActions,
    formatter: ChallengesFormatter
) = with(sendActions.otherUserSendAction) {
    // Inside with, this is sendActions.otherUserSendAction. Naming it lets each remember block key
    // on it and lets the lambdas capture it.
    val action = this
    Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
        // Each callback is remembered with action as its key, so the same lambda instance is
        // reused across recompositions until the action sender changes.
        profileTopBar(
            user.userName,
            user.isBlocked,
            remember(action) { { action(Navigate(OtherUserDestination.Back)) } },
            remember(action) { { action(ShowDialog(ShowDialog.DialogType.BlockUser)) } },
            remember(action) { { action(ShowDialog(ShowDialog.DialogType.ReportUser)) } },
            remember(action) { { action(ShareProfileClick) } }
        )
        // The header lambda uses the same otherUserSendAction as the top bar, so follow and other
        // header actions go through one sender.
        render(states, sendActions, formatter) {
            UserHeaderElement(user, followButtonState, sendActions.otherUserSendAction)
        }
    }
}
