/*
 * Watches a bottom sheet's current value and asks for playback to resume when the sheet is not
 * expanded; it suspends while collecting.
 */
package app.feedui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.snapshotFlow
import app.feed.action.ScreenAction
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

@OptIn(ExperimentalMaterial3Api::class)
suspend fun VideoFeedSheetCollector(
    sheetState: SheetState,
    onSheetHidden: (ScreenAction) -> Unit
) {
    snapshotFlow { sheetState.currentValue }
        .distinctUntilChanged()
        .collectLatest { sheetValue ->
            if (sheetValue != SheetValue.Expanded) {
                onSheetHidden(ScreenAction.ResumePlayBack)
            }
        }
}
