/*
 * Turns each challenge action into a new instruction state.
 */
package app.challenge

class ChallengeReducer : (ChallengeInstructionState, ChallengeAction) -> ChallengeInstructionState {

    override fun invoke(
        currentState: ChallengeInstructionState,
        newAction: ChallengeAction,
    ): ChallengeInstructionState {
        // Builds a fresh state rather than mutating, keeping screenName and taking the action's
        // count; the when has no else branch, so a new action subclass will not compile until it
        // gets a branch here.
        return when (newAction) {
            is ChallengeAction.RequiredLikesCountUpdated -> ChallengeInstructionState(
                requiredLikesCount = newAction.likesCount,
                screenName = currentState.screenName
            )
        }
    }
}
