/*
 * A click listener that sends a skip intent to the fragment's store, flagged true exactly when the
 * fragment received no challenge id.
 */
package onboarding.challenge.accept

import android.view.View
import app.onboarding2.OnBoardingIntent
import us.calrivo.app.onboarding.challenge.accept.android.OnBoardingChallengeAcceptFragment

class ContinueButtonListener(
    private val fragment: OnBoardingChallengeAcceptFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.store.dispatch(OnBoardingIntent.SkipIntent(fragment.args.challengeId == null))
    }
}
