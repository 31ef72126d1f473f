/*
 * Dispatches a user-selected action with the current challenge author's id, read from the
 * fragment's view model state, when clicked.
 */
package app.challenge.ui

import android.view.View
import app.challenge.action.ChallengeAction
import us.calrivo.app.challenge.android.ChallengeFragment

internal class ChallengeAuthorClickListener(
  private val fragment: ChallengeFragment
) : View.OnClickListener {

  override fun onClick(view: View) {
    val challenge = with(fragment.viewModel) {
      state.state.challenge
    }

    // Clicks before a challenge is loaded do nothing.
    challenge ?: return
    val id = challenge.author.userId
    fragment.viewModel.dispatch(ChallengeAction.UserSelected(id))
  }
}
