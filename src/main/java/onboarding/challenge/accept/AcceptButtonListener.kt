/*
 * A click listener that sends the finish intent to the fragment's store on any click, ignoring
 * which view was clicked.
 */
package onboarding.challenge.accept

import android.view.View
import app.onboarding2.OnBoardingIntent
import us.calrivo.app.onboarding.challenge.accept.android.OnBoardingChallengeAcceptFragment

class AcceptButtonListener(
    private val fragment: OnBoardingChallengeAcceptFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.store.dispatch(OnBoardingIntent.FinishIntent)
    }
}
