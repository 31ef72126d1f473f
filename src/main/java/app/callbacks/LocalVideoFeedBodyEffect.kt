/*
 * Watches the video quality sheet's current value as a snapshot flow and drops consecutive
 * repeats. Each new value goes to SheetStateCollector, which sends ResumePlayBack to onEvent
 * whenever the sheet is not expanded.
 */
package app.callbacks

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.snapshotFlow
import app.feed.action.ScreenAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

@OptIn(ExperimentalMaterial3Api::class)
internal class LocalVideoFeedBodyEffect(private val videoQualitySheetState: SheetState, private val onEvent: Function1<ScreenAction, kotlin.Unit>) : suspend (CoroutineScope) -> kotlin.Unit {

    /**
     * The collection does not finish on its own; it suspends until the calling scope is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow { videoQualitySheetState.currentValue }
            .distinctUntilChanged()
            .collectLatest(SheetStateCollector(onEvent = onEvent))
    }
}
