// Stand-in for the editor SDK's HistoryState, written from its callers in this tree (left out of the build until
// the SDK's state core and asset catalogue compile; see README).
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/**
 * Edit history of a state handler: the [snapshot] collects the latest save state of each settings
 * class as the settings save themselves; while [snapshotLocked] it is left as it is.
 */
open class HistoryState : ImglyState() {

    /** The save states of one history step, by settings class. */
    class Snapshot {
        val saveStates = HashMap<Class<*>, Settings.SaveState?>()
    }

    @Volatile
    var snapshotLocked = false

    var snapshot = Snapshot()
        private set

}
