/*
 * Click listener that sends the cancel action to the fragment's view model on every click,
 * whichever view was clicked.
 */
package app.createchallenge

import android.view.View
import challenge.state.CreateCampaignAction
import us.calrivo.app.videopublish.createchallenge.android.CreateChallengeFragment

internal class ClearClickListener(
    private val fragment: CreateChallengeFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel.dispatch(CreateCampaignAction.CancelClicked)
    }
}
