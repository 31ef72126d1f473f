package app.ui.mappers

import analytics.events.EventBuilder
import app.profile2.MyProfileState
import app.session.MyProfileEntity
import app.search3.Search
import app.search3.SearchState
import app.session.Result
import app.videoview.SystemCard
import editprofile.ScreenTrack
import app.repository.api.RepositoryList
import us.calrivo.videofeed.controller.store.VideosFeedState

// Shared callback: [type] selects the body, [context] is the captured value it works on.
class ScreenStateReducer(
    private val type: Int,
    private val context: Any?,
) : Function1<Any, Any> {

    override fun invoke(action: Any): Any {
        when (this.type) {
            0 -> return (action as SearchState).copy(
                searchQuery = ((this.context) as Search).query
            )
            1 -> return (action as MyProfileState).copy(
                content = (this.context) as Result<MyProfileEntity>
            )
            3 -> {
                var state = action as VideosFeedState
                val watchedFrame = (this.context) as SystemCard.UserVideoCard
                val frames = state.frames
                // Frames that are loading or failed are returned unchanged.
                if (frames is Result.Success) {
                    val source = frames.content
                    // Copies into a new list sized to the source, so the old Success data is never
                    // mutated.
                    val updated = RepositoryList<SystemCard>(source.size, source)
                    for (frame in source) {
                        var item = frame
                        // Marks the card of the watched video as watched.
                        if (watchedFrame.video.id == item.id) {
                            // Only user video cards can be marked; other cards sharing the content
                            // id stay as they are.
                            val card = item as? SystemCard.UserVideoCard
                            if (card != null) {
                                item = card.copy(isWatched = true)
                            }
                        }
                        updated.add(item)
                    }
                    // The watched frame's id is matched against every frame, so all matching cards
                    // get marked.
                    state = state.copy(frames = Result.Success(updated))
                }
                return state
            }
            else -> {
                // Types other than 0, 1 and 3 fall here and log the save tap event (the animated-value
                // and progress-colour kinds had no caller and were dropped).
                val track = (this.context) as ScreenTrack
                (action as EventBuilder).tokens.nested(track.screenName).nested("Save").tokenFor("Tap")
                return Unit
            }
        }
    }
}
