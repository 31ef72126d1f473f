/*
 * Click listener that dispatches a request to open the end time picker through the fragment's view
 * model, using the end date of its constructor state.
 */
package app.createchallenge

import android.view.View
import challenge.state.CreateCampaignAction
import challenge.state.CreateChallengeState
import us.calrivo.app.videopublish.createchallenge.android.CreateChallengeFragment

internal class CountClickListener(
    private val fragment: CreateChallengeFragment,
    private val state: CreateChallengeState
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel.dispatch(
            CreateCampaignAction.OpenEndTimePicker(state.dateEnd)
        )
    }
}
