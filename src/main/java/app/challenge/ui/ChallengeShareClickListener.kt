/*
 * On click, dispatches a follow-state change for the loaded challenge and passes its author as the
 * owner. Clicks before a challenge loads do nothing.
 */
package app.challenge.ui

import android.view.View
import app.challenge.action.ChallengeAction
import us.calrivo.app.challenge.android.ChallengeFragment

internal class ChallengeShareClickListener(
  private val fragment: ChallengeFragment
) : View.OnClickListener {

  override fun onClick(view: View) {
    val challenge = with(fragment.viewModel) {
      state.state.challenge
    }

    // Reading the state once into a local keeps the null check and the later reads on the same
    // value.
    if (challenge != null) {
      with(fragment.viewModel) {
        // Follows the challenge; its owner is the challenge's author.
        val id = challenge.author.userId
        dispatch(
          ChallengeAction.ChangeFollowState(
            challengeId = challenge.challengeId,
            challengeOwnerId = id
          )
        )
      }
    }
  }
}
