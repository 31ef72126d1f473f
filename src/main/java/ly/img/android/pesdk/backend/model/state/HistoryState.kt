// Stand-in for the editor SDK's HistoryState, written from its callers in this tree (left out of the build until
// the SDK's state core and asset catalogue compile; see README).
package ly.img.android.pesdk.backend.model.state

import android.util.SparseArray
import android.util.SparseIntArray
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/**
 * Edit history of a state handler: the [snapshot] collects the latest save state of each settings
 * class as the settings save themselves; while [snapshotLocked] it is left as it is.
 *
 * Besides it, every history level (0 is the main menu, 1 an open tool, ...) keeps its own list of
 * snapshots ([J]) with a position in it ([I]) and the settings classes it records ([K]); the tool
 * panels add steps with [K] and walk the list for undo and redo.
 */
open class HistoryState : ImglyState() {

    /** The save states of one history step, by settings class. */
    class Snapshot(private val owner: HistoryState? = null) {
        val saveStates = HashMap<Class<*>, Settings.SaveState?>()

        /** [saveStates] under the name the tool panels use. */
        val a: HashMap<Class<*>, Settings.SaveState?>
            get() = saveStates

        /** Reverts every recorded settings class to its save state of this step. */
        fun c() {
            val history = owner ?: return
            history.snapshotLocked = true
            try {
                for ((settingsClass, saveState) in saveStates) {
                    @Suppress("UNCHECKED_CAST")
                    history.getStateModel(settingsClass as Class<Settings<*>>).revertTo(saveState)
                }
            } finally {
                history.snapshotLocked = false
            }
        }
    }

    /** The snapshots of one history level, oldest first. */
    inner class LevelHistory {
        private val steps = ArrayList<Snapshot>()

        val size: Int
            get() = steps.size

        /** The step at [index], or null when the level has none there. */
        operator fun get(index: Int): Snapshot? = steps.getOrNull(index)

        /** Appends a new, empty step and returns it. */
        fun h(): Snapshot = Snapshot(this@HistoryState).also { steps.add(it) }

        /** Drops the steps after [index] (the redo steps once a new one is recorded). */
        fun dropAfter(index: Int) {
            while (steps.size > index + 1) steps.removeAt(steps.size - 1)
        }

        fun clear() = steps.clear()
    }

    /** The history levels, made on first request. */
    inner class Levels {
        private val levels = SparseArray<LevelHistory>()

        operator fun get(level: Int): LevelHistory =
            levels.get(level) ?: LevelHistory().also { levels.put(level, it) }
    }

    @Volatile
    var snapshotLocked = false

    var snapshot = Snapshot(this)
        private set

    /** The snapshot list of each level. */
    val J = Levels()

    /** Empties the whole history (a new source was loaded): every level's steps, positions and recorded classes. */
    fun clearHistory() {
        for (i in 0 until I.size()) J[I.keyAt(i)].clear()
        for (i in 0 until K.size()) J[K.keyAt(i)].clear()
        I.clear()
        K.clear()
    }

    /** The current position in each level's list (-1 while the level has no step). */
    val I = SparseIntArray()

    /** The settings classes each level records, put by the panel that opened the level. */
    val K = SparseArray<Array<Class<out Settings<*>>>>()

    /** The current position in [level]'s list. */
    fun C(level: Int): Int = I.get(level, -1)

    /** Records the current state of [settingsClasses] as a new step of [level]; redo steps after the position are dropped. */
    fun K(level: Int, settingsClasses: Array<Class<out Settings<*>>>?) {
        val history = J[level]
        history.dropAfter(C(level))
        val step = history.h()
        settingsClasses?.forEach { step.a[it] = getStateModel(it).createSaveState() }
        I.put(level, history.size - 1)
        b("HistoryState.HISTORY_CREATED", false)
    }

    /** [K] under its readable name. */
    fun saveState(level: Int, settingsClasses: Array<Class<out Settings<*>>>?) = K(level, settingsClasses)

    /**
     * Starts the level above [level] from the current state of [settingsClasses]: [level] gets the current
     * state as its first step when it has none, and level + 1 starts over with the current state as step 0.
     */
    fun L(level: Int, settingsClasses: Array<Class<out Settings<*>>>?) {
        if (J[level].size == 0) K(level, settingsClasses)
        J[level + 1].clear()
        I.delete(level + 1)
        K(level + 1, settingsClasses)
    }

    /** True when [level] has a step before its position. */
    fun hasUndoState(level: Int): Boolean = C(level) > 0

    /** True when [level] has a step after its position. */
    fun hasRedoState(level: Int): Boolean = C(level) in 0 until J[level].size - 1

    fun canUndo(level: Int): Boolean = hasUndoState(level)

    fun canRedo(level: Int): Boolean = hasRedoState(level)

    /** [hasUndoState] under the name the tool panels use. */
    fun I(level: Int): Boolean = hasUndoState(level)

    /** [hasRedoState] under the name the tool panels use. */
    fun H(level: Int): Boolean = hasRedoState(level)

}
