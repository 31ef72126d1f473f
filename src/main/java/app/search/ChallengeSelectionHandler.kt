package app.search

import androidx.compose.runtime.State
import app.search3.Destination
import app.search3.Navigate
import app.search3.SearchState
import app.store.StoreLambda

/**
 * Tap on a found video: the search store opens the video with the query typed at that moment.
 */
class ChallengeSelectionHandler(
    private val sendAction: StoreLambda,
    private val searchState: State<SearchState>,
) : (String, String) -> Unit {
    override fun invoke(videoId: String, userId: String) {
        sendAction(Navigate(Destination.Video(videoId, searchState.value.searchQuery)))
    }
}
