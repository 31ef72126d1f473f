package challenge.sideeffects

import app.repository.api.RepositoryList
import challenges.ChallengesAction
import challenges.ChallengesState
import app.mvi.StateHolder
import udf.composite.SideEffect

/**
 * Brings the challenge list up to date after a challenge was deleted elsewhere: the profile screen
 * sends [ChallengesAction.Open] for each id that the delete confirmation queued (ItemList), and the
 * challenge with that id leaves the loaded pages. Page tokens stay as they were.
 */
internal class UpdateChallengeSideEffect(
    private val stateObservable: StateHolder<ChallengesState>,
) : SideEffect<ChallengesAction.Open> {

    override suspend fun handle(action: ChallengesAction.Open) {
        stateObservable.update { state ->
            val items = state.pagingState.items
            // A new list, so observers see a changed state instead of an in-place edit.
            val remaining = RepositoryList(
                items.filterNot { it.id == action.id },
                items.firstPageToken,
                items.nextPageToken,
                items.prevPageToken,
                items.totalResults,
            )
            state.copy(pagingState = state.pagingState.copy(items = remaining))
        }
    }
}
