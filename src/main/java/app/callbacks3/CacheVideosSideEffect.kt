/*
 * Mirrors the videos state's current content items into a local media cache holder whenever a
 * save-items paging event is handled.
 */
package app.callbacks3

import timer.ValueHolder
import udf.composite.SideEffect
import app.repository.api.RepositoryList
import app.mvi.StateHolder
import app.paging.PagingEvent
import app.videos.VideosState
import us.calrivo.user.video.domain.model.UserVideoEntity

class CacheVideosSideEffect(
    val videosStateObservable: StateHolder<VideosState>,
    val localMediaCache: ValueHolder<RepositoryList<UserVideoEntity>>,
) : SideEffect<PagingEvent.SaveItems> {
    /**
     * The action itself is not read; whatever items the state holds at call time are cached.
     */
    override suspend fun handle(action: PagingEvent.SaveItems) {
        videosStateObservable
            .getState()
            .contentState
            .items
            .let {
                localMediaCache
                    .set(it)
            }
    }
}
