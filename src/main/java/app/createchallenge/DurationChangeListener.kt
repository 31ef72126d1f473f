/*
 * Two-int callback that dispatches SetEndTime to the fragment's view model, pairing both values
 * with the end date read from its current state at call time.
 */
package app.createchallenge

import challenge.state.CreateCampaignAction
import kotlin.jvm.functions.Function2
import us.calrivo.app.videopublish.createchallenge.android.CreateChallengeFragment

internal class DurationChangeListener(
    private val fragment: CreateChallengeFragment
) : Function2<Int, Int, Unit> {
    override fun invoke(p1: Int, p2: Int) {
        fragment.viewModel.dispatch(
            CreateCampaignAction.SetEndTime(p1, p2, fragment.viewModel.state.state.dateEnd)
        )
    }
}
