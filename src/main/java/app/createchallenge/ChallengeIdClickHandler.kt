/*
 * Click listener that asks the fragment's view model to open the start time picker, starting from
 * the start date of the state passed in at construction.
 */
package app.createchallenge

import android.view.View
import challenge.state.CreateCampaignAction
import challenge.state.CreateChallengeState
import us.calrivo.app.videopublish.createchallenge.android.CreateChallengeFragment

internal class ChallengeIdClickHandler(
    private val fragment: CreateChallengeFragment,
    private val state: CreateChallengeState
) : View.OnClickListener {
    /**
     * The clicked view is ignored, so every click sends the same action.
     */
    override fun onClick(p0: View?) {
        fragment.viewModel.dispatch(
            CreateCampaignAction.OpenStartTimePicker(state.dateStart)
        )
    }
}
