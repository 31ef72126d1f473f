package app.ui.mappers

import analytics.events.EventBuilder
import animation.AnimatedValue
import app.profile2.MyProfileState
import app.search3.Search
import app.search3.SearchState
import app.session.Result
import app.videoview.SystemCard
import editprofile.ScreenTrack
import app.repository.api.RepositoryList
import progress.CheckedStateLambda
import reactive.MutableFloatValue
import us.calrivo.app.challenge.android.ChallengeFragment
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
                contentState = (this.context) as Result<MyProfileState.MyProfileContent>
            )
            2 -> {
                // Any numeric animated value is narrowed to Float; a non-numeric value throws
                // ClassCastException.
                val value = ((action as AnimatedValue<*>).value as Number).toFloat()
                ((this.context) as MutableFloatValue).floatValue = value
                return Unit
            }
            3 -> {
                var state = action as VideosFeedState
                val watchedFrame = (this.context) as SystemCard.UserVideoCard
                val frames = state.frames
                // Frames that are loading or failed are returned unchanged.
                if (frames is Result.Success) {
                    val source = frames.data
                    // Copies into a new list sized to the source, so the old Success data is never
                    // mutated.
                    val updated = RepositoryList<SystemCard>(source.size, source)
                    for (frame in source) {
                        var item = frame
                        // Marks the card of the watched video as watched.
                        if (watchedFrame.video.id == item.contentId) {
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
            4 -> {
                val progressOptions = action as CheckedStateLambda
                val fragment = (this.context) as ChallengeFragment
                // The progress colour follows the button text colour at the time of the call.
                progressOptions.progressColor = fragment.binding.button.currentTextColor
                return Unit
            }
            else -> {
                // Types other than 0 to 4 fall here and log the save tap event.
                val track = (this.context) as ScreenTrack
                (action as EventBuilder).event.screen(track.screenName).element("Save").action("Tap")
                return Unit
            }
        }
    }
}
