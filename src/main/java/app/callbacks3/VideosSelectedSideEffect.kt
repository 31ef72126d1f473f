/*
 * Handles a remove-item paging event: reads the videos state's item list, removes the first video
 * whose id matches the event, then updates the state with that list.
 */
package app.callbacks3

import udf.composite.SideEffect
import app.repository.api.RepositoryLists.removeFirstMatch
import app.mvi.StateHolder
import app.paging.PagingEvent
import app.videos.VideosState

class VideosSelectedSideEffect(
    val stateObservable: StateHolder<VideosState>
) : SideEffect<PagingEvent.RemoveItem> {

    override suspend fun handle(action: PagingEvent.RemoveItem) {

        val items = stateObservable
            .getState()
            .contentState.items

        items
            .removeFirstMatch { it.id == action.videoId }

        stateObservable
            .update {
                // The list read before the removal is handed to appendItems as a refresh.
                it.copy(
                    contentState = it.contentState
                        .appendItems(
                            items = items,
                            isRefresh = true
                        ),
                )
            }
    }
}
