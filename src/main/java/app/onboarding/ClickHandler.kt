/*
 * Sends a click to one of two fragments' view models, chosen by an integer code: 0 sends the
 * onboarding click intent, and any other value sends a how-it-works action.
 */
package app.onboarding

import android.view.View
import androidx.fragment.app.Fragment
import app.onboarding2.OnBoardingIntent
import challenge.state.CreateCampaignAction
import us.calrivo.app.onboarding.challenge.create.android.OnBoardingChallengeCreateFragment
import us.calrivo.app.videopublish.createchallenge.android.CreateChallengeFragment

class ClickHandler(private val initParams: Int, private val fragmentRef: Fragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (initParams) {
            0 -> {
                var fragment = this.fragmentRef as OnBoardingChallengeCreateFragment
                fragment.viewModel.dispatch(OnBoardingIntent.ClickIntent)
            }
            else -> {
                // Any nonzero code needs a CreateChallengeFragment here, and the action carries
                // the howItWorksInfo read from the view model's current state at click time.
                var fragmentForIntent = this.fragmentRef as CreateChallengeFragment
                fragmentForIntent.viewModel.dispatch(
                    CreateCampaignAction.HowItWorksClicked(fragmentForIntent.viewModel.state.value.howItWorksInfo)
                )
            }
        }
    }
}
