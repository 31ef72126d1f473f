/*
 * A no-argument function that, each time it is invoked, dispatches the submit action to the given
 * view model.
 */
package app.createchallenge

import challenge.state.CreateCampaignAction
import kotlin.jvm.functions.Function0

class DismissFunction(
    private val dispatcher: CreateChallengeViewModel
) : Function0<Unit> {
    override fun invoke() {
        dispatcher.dispatch(CreateCampaignAction.SubmitClicked)
    }
}
