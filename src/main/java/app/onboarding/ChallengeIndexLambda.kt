/*
 * Reports each shown pager position to the fragment's view model as an item-shown intent, with the
 * current page data and info-mode flag.
 */
package app.onboarding

import app.onboarding2.OnBoardingIntent
import us.calrivo.app.onboarding.challenge.create.android.OnBoardingChallengeCreateFragment

class ChallengeIndexLambda(private val fragment: OnBoardingChallengeCreateFragment) : (Int, Int) -> Unit {
    /**
     * The second argument is ignored.
     */
    override fun invoke(position: Int, unused: Int) {
        // pages are reported 1-based
        fragment.viewModel.dispatch(
            OnBoardingIntent.OnItemShown(
                fragment.pageDataProvider.provide(),
                position + 1,
                fragment.args.onlyInfoMode
            )
        )
    }
}
