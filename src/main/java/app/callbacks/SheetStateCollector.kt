package app.callbacks

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import app.feed.action.ScreenAction

@OptIn(ExperimentalMaterial3Api::class)
internal class SheetStateCollector(private val onEvent: Function1<ScreenAction, kotlin.Unit>) : suspend (SheetValue) -> kotlin.Unit {

    /**
     * Called once per distinct sheet value; playback resumes on every non-Expanded value,
     * including the initial one if the sheet starts hidden.
     */
    override suspend fun invoke(sheetValue: SheetValue) {
        // Any state other than fully expanded means the sheet is closing
        if ((sheetValue != SheetValue.Expanded)) {
            onEvent.invoke(ScreenAction.ResumePlayBack)
        }
    }
}
