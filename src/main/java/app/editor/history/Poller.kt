package app.editor.history

import ly.img.android.pesdk.backend.model.state.HistoryState

/**
 * Posted to the main thread when the editor's source changes (LoadSettings.SOURCE): the undo and
 * redo steps recorded for the old source no longer apply, so the whole history is cleared.
 */
class Poller(private val historyState: HistoryState) : Runnable {
    override fun run() {
        historyState.clearHistory()
    }
}
