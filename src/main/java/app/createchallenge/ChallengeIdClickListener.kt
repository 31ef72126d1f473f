/*
 * Click listener that dispatches a request to open the start time picker through the fragment's
 * view model, passing the start date of the state it was built with.
 */
package app.createchallenge

import android.view.View
import challenge.state.CreateCampaignAction
import challenge.state.CreateChallengeState
import us.calrivo.app.videopublish.createchallenge.android.CreateChallengeFragment

internal class ChallengeIdClickListener(
    private val fragment: CreateChallengeFragment,
    private val state: CreateChallengeState
) : View.OnClickListener {
    /**
     * The view argument is not used, so any click does the same thing.
     */
    override fun onClick(v: View?) {
        fragment.viewModel.dispatch(
            CreateCampaignAction.OpenStartTimePicker(state.dateStart)
        )
    }
}
