/*
 * Handles the challenge Dismiss navigation action by dispatching RequiredLikesCountUpdated to the
 * challenge instruction state, without reading anything from the action.
 */
package app.sideeffect

import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import app.challenge.ChallengeAction
import app.challenge.ChallengeInstructionState
import app.challenge.ChallengeNavigation

class StateUpdateSideEffect (
    private val stateUpdater: ActionDispatcher<ChallengeInstructionState, ChallengeAction>,
) : SideEffect<ChallengeNavigation.Dismiss> {

    override suspend fun handle(action: ChallengeNavigation.Dismiss) {
        stateUpdater.dispatch(ChallengeAction.RequiredLikesCountUpdated())
    }

}
