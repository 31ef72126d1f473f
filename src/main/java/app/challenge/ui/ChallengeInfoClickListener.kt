/*
 * Dispatches a fund-click action for the loaded challenge, using the challenge's reward as the
 * fund id.
 */
package app.challenge.ui

import android.view.View
import app.challenge.action.ChallengeAction
import us.calrivo.app.challenge.android.ChallengeFragment

internal class ChallengeInfoClickListener(
  private val fragment: ChallengeFragment
) : View.OnClickListener {

  override fun onClick(view: View) {
    with(fragment.viewModel) {
      // Assumes a loaded challenge with a non-null reward, because the !! assertion throws
      // otherwise.
      val fundId = state.state.challenge?.reward!!
      val action = ChallengeAction.ChallengeFundClick(fundId)
      dispatch(action)
    }
  }
}
