/*
 * Forwards a click on the onboarding challenge-create screen to its view model as a continue
 * intent carrying the fragment's onlyInfoMode argument.
 */
package app.onboarding

import android.view.View
import app.onboarding2.OnBoardingIntent
import us.calrivo.app.onboarding.challenge.create.android.OnBoardingChallengeCreateFragment

class ChallengeCreateClickListener(private val fragment: OnBoardingChallengeCreateFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.viewModel.dispatch(OnBoardingIntent.ContinueIntent(fragment.args.onlyInfoMode))
    }
}
