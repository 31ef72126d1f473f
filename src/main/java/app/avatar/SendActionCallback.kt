/*
 * Sends one event through sendAction chosen by caseIndex: 0 EditProfileEvent.OnSaveClicked, 1
 * ChallengeNavigation.Finish, any other value BlockIconClick.
 */
package app.avatar

import editprofile.EditProfileEvent
import app.challenge.ChallengeNavigation
import app.feed.action.BlockIconClick
import app.store.StoreLambda

internal class SendActionCallback(val sendAction: StoreLambda, val caseIndex: Int) : () -> Unit {
  override fun invoke() {
    when (caseIndex) {
      0 -> sendAction.invoke(EditProfileEvent.OnSaveClicked)
      1 -> sendAction.invoke(ChallengeNavigation.Finish)
      else -> sendAction.invoke(BlockIconClick)
    }
  }
}
