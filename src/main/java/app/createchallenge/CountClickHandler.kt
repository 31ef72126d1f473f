/*
 * Click listener that asks the fragment's view model to open the end time picker, passing the end
 * date held by the state given at construction.
 */
package app.createchallenge

import android.view.View
import challenge.state.CreateCampaignAction
import challenge.state.CreateChallengeState
import us.calrivo.app.videopublish.createchallenge.android.CreateChallengeFragment

internal class CountClickHandler(
    private val fragment: CreateChallengeFragment,
    private val state: CreateChallengeState
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        fragment.viewModel.dispatch(
            CreateCampaignAction.OpenEndTimePicker(state.dateEnd)
        )
    }
}
