/*
 * State-update function the paginator's loading-start callback hands to the state holder. It
 * copies the holder's current pagingState into the given state with its loading flag set to flag.
 */
package challenge.sideeffects

import challenges.ChallengesState

internal class PagingStateUpdater(
    private val owner: ChallengesPagingSideEffect,
    private val flag: Boolean,
) : (ChallengesState) -> ChallengesState {
    override fun invoke(state: ChallengesState): ChallengesState {
        return state.copy(pagingState = owner.stateObservable.state.pagingState.withLoading(flag))
    }
}
