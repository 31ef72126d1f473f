/*
 * Reduces a sort event into a new DiscoverState, taking the sort type from the event and keeping
 * the current screen name.
 */
package discover

import app.sort.SortEvent

internal class DiscoverReducer : (DiscoverState, SortEvent) -> DiscoverState {

    override fun invoke(
        currentState: DiscoverState,
        newAction: SortEvent
    ): DiscoverState {
        return when (newAction) {
            is SortEvent.SortUpdated ->
                DiscoverState(
                    sortType = newAction.sortType,
                    screenName = currentState.screenName
                )
        }
    }
}
