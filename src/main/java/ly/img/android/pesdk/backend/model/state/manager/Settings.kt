/*
 * Base class for editor state objects that an undo history can snapshot and revert, and that can
 * be written to and restored from a Parcel. Fields annotated with RevertibleField are found by
 * reflection, both at construction and on attach. SaveState copies each of them according to its
 * RevertStrategy, and for ImglySettings it also dumps the indexed properties array. revertTo
 * compares every saved value with the live one through SaveState.valuesDiffer and writes back only
 * the ones that differ. When anything differed, it replays each recorded changed key as an event
 * and then dispatches revertedKey. The changedKeys set is shared by dispatchEvent, revertTo and
 * writeToParcel, and is guarded by lock.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import java.io.Serializable
import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.abs
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.chunk.RelativeRectFast
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.HistoryState
import parceling.ParcelSeries
import statehistory.ScreenState

/**
 * warmParcel is the parcel to restore from, or null for a fresh instance. When present, init reads
 * in order: a serialized Class, a serialized product, then an int count followed by that many
 * strings. Whatever writes the parcel must keep that layout. writeToParcel here appends the count
 * and strings after the superclass's data.
 */
abstract class Settings<EventEnum : Enum<*>>(warmParcel: Parcel?) : StateObservable<EventEnum>(), Cloneable, Parcelable {

    /**
     * Prefix for the event keys this object records. For example, class TransformSettings gives
     * revertedKey "TransformSettings.STATE_REVERTED".
     */
    val simpleName = javaClass.simpleName
    val revertedKey = "$simpleName.STATE_REVERTED"
    /**
     * Keyed by reflective Field handles that have been made accessible. Scanning again in
     * onAttached overwrites the same entries rather than duplicating them, because Field equality
     * compares the declaring class, name and type.
     */
    val revertibleFields = ConcurrentHashMap<Field, RevertibleField>()
    /**
     * Assigned only by saveState, not by createSaveState.
     */
    var lastSaveState: SaveState? = null

    /**
     * Set on copies made by createReadOnlyCopy. While true, revertTo returns without touching any
     * field.
     */
    var frozen = false;

    /**
     * Fair lock guarding changedKeys. Readers copy the set under the lock and iterate the copy, so
     * dispatchEvent calls made during that iteration, which add to the set, never modify the
     * collection being walked.
     */
    val lock = ReentrantLock(true)
    /**
     * Nothing in this class removes entries. It collects every qualifying key dispatched over the
     * object's life, and writeToParcel carries them across.
     */
    val changedKeys = HashSet<String>()

    /**
     * Recomputed by scanRevertibleFields in init and again in onAttached; revertTo throws while it
     * is false.
     */
    var revertible: Boolean = false;

    @Suppress("UNUSED")
    constructor() : this(null)

    @Deprecated("Deprecated")
    @Suppress("UNUSED")
    constructor(flags: Int) : this(null)

    init {
        warmParcel?.run {
            val lock = ParcelSeries.lock
            val map = ParcelSeries.map

            // The first item must be this runtime class. A mismatch means the parcel was written
            // for another type, and the message names the class last recorded for the current
            // thread in ParcelSeries.map.
            val warmedClass = readSerializable() as Class<*>
            if (warmedClass != this@Settings.javaClass) {
                lock.lock()
                try {
                    throw RuntimeException("Parcel Series is broken $warmedClass != ${this@Settings.javaClass}, maybe an issue in ${map[Thread.currentThread()]}")
                } finally {
                    lock.unlock()
                }
            }

            // Records this class as the latest one read on this thread, so a later mismatch can
            // report where the series broke.
            lock.lock()
            try {
                map[Thread.currentThread()] = this@Settings.javaClass
            } finally {
                lock.unlock()
            }
            // Read second, after the class marker and before the changed-key list.
            product = readSerializable() as IMGLYProduct
        }

        @Suppress("LeakingThis")
        if (warmParcel != null) {
            // The count is read once as the range bound, then that many non-null strings follow.
            for (i in 0 until warmParcel.readInt()) {
                changedKeys += warmParcel.readString() as String
            }
        }

        // Runs in the base constructor, before subclass initializers; reflection only needs the
        // field declarations, not their values.
        revertible = scanRevertibleFields()
    }

    /**
     * Takes a snapshot only when the object is revertible and attachedDirectly is false. The
     * snapshot is kept in lastSaveState and handed to onSaveState, which may publish it to the
     * history.
     */
    fun saveState() {
        if (!attachedDirectly && revertible) {
            val saveState = SaveState(this)
            lastSaveState = saveState
            onSaveState(saveState)
        }
    }

    /**
     * Runs for every snapshot [saveState] takes: stores it in the history snapshot. Subclasses extend
     * it to drop caches that depend on the saved values.
     */
    open fun onSaveState(saveState: SaveState) {
        val state = getStateModel(HistoryState::class.java)
        // While the history snapshot is locked, the snapshot is neither recorded nor replaced.
        // Otherwise it is keyed by class, so each settings class keeps one entry and a newer
        // snapshot overwrites the older one.
        if (!state.snapshotLocked) {
            state.snapshot.saveStates.put(javaClass, saveState)
        }
    }

    /**
     * For ImglySettings, initProperties runs before the rescan because scanRevertibleFields also
     * consults hasRevertibleSettings.
     */
    override fun onAttached() {
        super.onAttached()
        if (this is ImglySettings) initProperties()
        revertible = scanRevertibleFields()
    }

    /** True when this settings class has fields that history can revert. */
    val isRevertible: Boolean
        get() = revertible

    abstract fun isRevertible2(): Boolean

    /** [createSaveState] under the name the editor's panels call it by. */
    fun q(): SaveState? = createSaveState()

    /**
     * Unlike saveState, this skips the attachedDirectly check and neither stores nor publishes the
     * snapshot. It returns null when the object is not revertible.
     */
    fun createSaveState(): SaveState? {
        return run {
            if (revertible) SaveState(this) else null
        }
    }

    /**
     * Writes the snapshot's values back field by field, then notifies listeners. A null snapshot
     * is only logged, and a frozen object ignores the call entirely.
     */
    open fun revertTo(saveState: SaveState?) {
        if (frozen) {
            return
        }

        // Non-revertible settings fail loudly rather than silently ignoring a revert.
        if (!revertible) {
            throw RuntimeException(
                "\n The Settings class \"" + javaClass.toString() +
                        "\" is not revertible please check #isRevertible()"
            )
        }

        if (saveState != null) {
            var anythingHasChanged = false

            revertibleFields.forEach iteration@{ keyObj, annotation ->

                if (annotation.isOnlyHasChangesMarker) {
                    return@iteration
                }

                try {
                    // Looked up by field name. A field whose copy was null, because of the NONE
                    // strategy or a null value, is absent from the map, so null is compared
                    // against the live value.
                    val itemInSaveState = saveState[keyObj.name]
                    val currentItem = keyObj.get(this)

                    // Only values that differ are touched. For example, a live Float 1.00001
                    // against a saved 1.0 counts as equal under the 0.0001 tolerance and is left
                    // alone.
                    if (SaveState.valuesDiffer(currentItem, itemInSaveState)) {
                        anythingHasChanged = true
                        try {
                            // Assigns a fresh parcel copy, so the live field never shares an
                            // object with the snapshot and the same snapshot can be reverted to
                            // again.
                            if (annotation.strategy === RevertStrategy.CLONE_REVERT) {
                                keyObj.set(this, SaveState.cloneValue(itemInSaveState))
                            } else if (annotation.strategy === RevertStrategy.REVERTIBLE_INTERFACE) {
                                // REVERTIBLE_INTERFACE restores into the existing object in place.
                                // If the live field is null, nothing is restored.
                                @Suppress("UNUSED_VARIABLE")
                                val baseValue: ScreenState? = currentItem as ScreenState?

                                baseValue?.restoreState(itemInSaveState)

                            } else if (annotation.strategy === RevertStrategy.SETTINGS_LIST_REVERT) {
                                // The live list is cleared and refilled in the saved order. Each
                                // layer is reverted to its own nested snapshot when it has one,
                                // and entries that are not ListHistoryItem are dropped.
                                if (itemInSaveState is List<*>) {
                                    @Suppress("UNCHECKED_CAST")
                                    val list: MutableList<AbsLayerSettings?>? = keyObj.get(this) as MutableList<AbsLayerSettings?>?
                                    list?.run {
                                        clear()
                                        itemInSaveState.forEach {
                                            (it as? SaveState.ListHistoryItem)?.run {
                                                this.saveState?.let { itemSaveState ->
                                                    layerSettings!!.revertTo(itemSaveState)
                                                }
                                                add(layerSettings)
                                            }
                                        }
                                    }
                                }

                            } else if (!keyObj.type.isPrimitive || itemInSaveState != null) {
                                // The plain assignment is skipped when the saved value is null and
                                // the field is primitive, since Field.set cannot unbox null into a
                                // primitive.
                                keyObj.set(this, itemInSaveState)
                            }

                        } catch (e: IllegalAccessException) {
                            Log.w("Settings", "Value \"" + keyObj.name + "\" is not revertible.", e)
                        }
                    }
                } catch (e: IllegalAccessException) {
                    Log.w("Settings", "Value \"" + keyObj.name + "\" is not revertible.", e)
                }

            }

            if (this is ImglySettings) {
                // Requires the snapshot to have been taken from an ImglySettings, because the dump
                // is index-aligned with properties. NullValue entries, which are produced by
                // readValue for StateValue classes after a parcel round trip, are skipped. Value
                // wrappers are unwrapped, and any other entry is restored as is. Every
                // non-NullValue entry counts as a change, even when it equals the current value.
                val idump = saveState.dumpValues!!
                var hasChanged = false;
                (this as ImglySettings).properties
                    .forEachIndexed anyValues@{ index, value ->

                        // Null marker, nothing to restore
                        if (idump[index] is StateValue.NullValue) {
                            return@anyValues
                        }

                        // Normal value set it
                        if (idump[index] is StateValue.Value<*>) {
                            hasChanged = true
                            value.restore((idump[index] as StateValue.Value<*>).value)
                            return@anyValues
                        }
                        hasChanged = true

                        // Unknown primitive restore
                        value.restore(idump[index])
                    }
                anythingHasChanged = anythingHasChanged || hasChanged
            }

            if (anythingHasChanged) {
                // Each recorded key is replayed as an immediate event, followed by revertedKey as
                // a non-immediate one. dispatchEvent never records revertedKey itself, so it is
                // not replayed.
                val copyOfChanges = lock.withLock {
                    HashSet(changedKeys)
                }
                copyOfChanges.forEach {
                    dispatchEvent(it, true)
                }
                dispatchEvent(revertedKey, false)
            }
        } else {
            Log.w("Settings", "A revert without a saveState are ignored.")
        }
    }

    open fun onReverted() {}

    @Suppress("UNCHECKED_CAST")
    fun <StateClass : Settings<*>> createReadOnlyCopy(): StateClass? {
        return try {
            (this.clone() as Settings<*>).apply {
                frozen = true
            }
        } catch (e: CloneNotSupportedException) {
            this as StateClass
        } as StateClass
    }

    final override val isFrozen: Boolean get() = frozen;

    /**
     * Appends the changed-key count and strings after the superclass's data, which matches the
     * order init reads them back in.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        val copyOfChanges = lock.withLock {
            HashSet(changedKeys)
        }
        out.writeInt(copyOfChanges.size)
        copyOfChanges.forEach {
            out.writeString(it)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /*
     * *****************************************************************************
     * Helper
     * *****************************************************************************
     */

    @Suppress("unused", "UNCHECKED_CAST")
    class SaveState : HashMap<String, Any?> {
        /**
         * Holds the settings class's toString form, for example "class a.b.FooSettings".
         * write2Parcel writes it first and the parcel constructor reads it back first.
         */
        val className: String?
        var ignoredKeys = hashSetOf<String>()

        // Self defined Format for states with persisted collections or chunks
        var dumpValues: Array<Any?>? = null
        /**
         * Per-index flags taken from the properties' dirtyFlags. hasChangesSince compares a dump
         * entry only when its flag is true.
         */
        var dumpCompared: Array<Boolean?>? = null

        /**
         * Each revertible field is copied via copyValue. Null results are not stored, so fields
         * using the NONE strategy and fields holding null are absent from the map. Keys marked
         * isNonHasChangesMarker go into ignoredKeys, which hasChangesSince skips.
         */
        constructor(settings: Settings<*>) : super() {
            className = settings.javaClass.toString()

            settings.revertibleFields.forEach { field, annotation ->
                try {
                    copyValue(field.get(settings), annotation.strategy)?.let {
                        if (annotation.isNonHasChangesMarker) {
                            ignoredKeys.add(field.name)
                        }
                        put(field.name, it)
                    }
                } catch (e: IllegalAccessException) {
                    Log.w("Settings", "Value \"" + field.name + "\" is not readable.", e)
                }
            }

            if (settings is ImglySettings) {
                dumpValues = arrayOfNulls(settings.properties.size)
                // Properties without a valueClass are wrapped in StateValue.Value. writeValue
                // writes no payload for a StateValue, so after a parcel round trip these become
                // NullValue, and revertTo then skips them.
                settings.properties.forEachIndexed { index, value ->
                    // Wrapped values are not written into a parcel
                    dumpValues?.set(index,
                        if (value.valueClass == null)
                            StateValue.Value(value.copy)
                        else value.copy
                    )
                }

                dumpCompared = settings.dirtyFlags as Array<Boolean?>
            }
        }

        /**
         * Pairs one layer with the snapshot taken when the list was saved. revertTo uses the pair
         * to rebuild the list, and valuesDiffer compares lists of these through equals.
         */
        class ListHistoryItem {
            val settingsClass: Class<out AbsLayerSettings>
            var layerSettings: AbsLayerSettings?
            val saveState: SaveState?

            constructor(layerSettings: AbsLayerSettings) {
                settingsClass = layerSettings.javaClass
                this.layerSettings = layerSettings
                // Layers with selection UI, and UI layers, get no snapshot; on revert they are
                // re-added as they currently are.
                saveState = if (layerSettings.hasSelectionUi() || layerSettings.isUiLayer())
                    null
                else
                    layerSettings.createSaveState()
            }

            /**
             * Reads the settings class, the layer (which may be null), then a flag byte and an
             * optional nested SaveState. This order must match the ListHistoryItem branch of
             * writeValue, which comes after the class readValue consumes.
             */
            constructor(parcel: Parcel) {
                settingsClass = parcel.readSerializable() as Class<out AbsLayerSettings>
                layerSettings = parcel.readParcelable(AbsLayerSettings::class.java.classLoader)
                saveState = if (parcel.readByte().toInt() == 1) SaveState(parcel) else null
            }

            override fun hashCode(): Int {
                // Assumes layerSettings is non-null; items read from a parcel with a null layer
                // would fail here.
                return layerSettings!!.hashCode() * 31 + (saveState?.hashCode() ?: 0)
            }

            override fun equals(other: Any?): Boolean {
                if (other === this) {
                    return true
                }
                return if (other == null || ListHistoryItem::class.java != other.javaClass) {
                    false
                } else {
                    val currentItem = other as ListHistoryItem
                    // Two items are equal when they share a settings class and their snapshots
                    // show no changes since each other, ignoring ignoredKeys. Two items with null
                    // snapshots are equal only if the other's snapshot is null too.
                    settingsClass == currentItem.settingsClass && if (saveState != null) !saveState.hasChangesSince(
                        currentItem.saveState
                    ) else currentItem.saveState == null
                }
            }

            override fun toString(): String {
                return "SettingsListHistoryItem{" +
                        "layerSettings=" + settingsClass +
                        ", saveState=" + saveState +
                        '}'.toString()
            }
        }


        /**
         * Reads in the order write2Parcel writes: className, ignoredKeys, dumpCompared, the entry
         * count with key and value pairs, then the dump length or -1.
         */
        constructor(parcel: Parcel) : super() {
            className = parcel.readString()

            parcel.run {
                // Import ignored keys
                ignoredKeys = readSerializable() as HashSet<String>

                dumpCompared = readSerializable() as Array<Boolean?>?

                // Import the rest
                val readBack = hashMapOf<String, Any?>()
                for (i in 0 until readInt()) {
                    readBack[readString() as String] = SaveState.readValue(this)
                }
                putAll(readBack)

                // Import self defined format
                val readBackDumps = readInt()
                @Suppress("UNCHECKED_CAST")
                if (readBackDumps != -1) {
                    val dumpValuesValues = arrayOfNulls<Any?>(readBackDumps)
                    dumpValues = dumpValuesValues
                    for (dumpValuesIndex in dumpValuesValues.indices) {
                        dumpValuesValues[dumpValuesIndex] = SaveState.readValue(this)
                    }
                }
            }
        }

        /**
         * Reports the dump length whenever a dump exists; for example, 5 map entries and 3 dump
         * values give 3. hasChangesSince and write2Parcel therefore use entries.size and
         * super.size for the map itself.
         */
        override val size: Int
            get() = dumpValues?.size ?: super.size

        /**
         * Reports true when there is no snapshot to compare with, or when the entry counts differ.
         * Otherwise each non-ignored key is compared, with a key missing from compareTo reading as
         * null. Finally, the flagged dump entries are compared. For example, equal maps with
         * dumpCompared [true, false] compare only dump index 0.
         */
        fun hasChangesSince(compareTo: SaveState?): Boolean {
            if (compareTo == null) {
                return true
            }

            if (entries.size != compareTo.entries.size) {
                return true
            }

            entries.forEach { keyObj ->
                if (!ignoredKeys.contains(keyObj.key)) {
                    val itemInSaveState = compareTo[keyObj.key]
                    if (valuesDiffer(keyObj.value, itemInSaveState)) {
                        return true
                    }
                }
            }

            // If compareTo has no dump, its side reads as null, so any flagged non-null entry
            // counts as a change.
            dumpValues?.forEachIndexed { index, value ->
                if (dumpCompared?.get(index) == true && valuesDiffer(value, compareTo.dumpValues?.get(index))) {
                    return true
                }
            }

            return false
        }

        /**
         * Writes the exact layout the parcel constructor reads back; any change here must be
         * mirrored there.
         */
        fun write2Parcel(out: Parcel, flags: Int) {
            out.writeString(className)
            out.writeSerializable(ignoredKeys)
            out.writeSerializable(dumpCompared)

            // Uses super.size because size is overridden to report the dump length.
            out.writeInt(super.size)
            entries.forEach {
                out.writeString(it.key)
                writeValue(out, flags, it.value)
            }
            // The dump length, or -1 when there is no dump, lets the reader tell an empty dump
            // from a missing one.
            dumpValues?.let {
                out.writeInt(it.size)
                it.forEach { ite ->
                    writeValue(out, flags, ite)
                }
            } ?: out.writeInt(-1)
        }

        companion object {
            /**
             * Deep-copies through a Parcel writeValue and readValue round trip, using the value's
             * class loader. It only works for types Parcel.writeValue accepts; other types make
             * writeValue throw.
             */
            fun cloneValue(value: Any?): Any? {
                run {
                    if (value == null) {
                        return null
                    }
                    val parcel = Parcel.obtain()
                    parcel.writeValue(value)
                    parcel.setDataPosition(0)
                    val copy = parcel.readValue(value.javaClass.classLoader)
                    parcel.recycle()
                    return copy
                }
            }

            /**
             * Picks the snapshot form by strategy. NONE returns null, so the field is left out of
             * the snapshot. PRIMITIVE keeps the reference as it is. SETTINGS_LIST_REVERT turns
             * each list element into a ListHistoryItem and rejects anything that is not a list.
             */
            fun copyValue(value: Any?, strategy: RevertStrategy): Any? {
                if (value == null) {
                    return null
                }

                when (strategy) {
                    RevertStrategy.CLONE_REVERT -> return cloneValue(value)
                    RevertStrategy.NONE -> return null
                    RevertStrategy.PRIMITIVE -> return value
                    RevertStrategy.SETTINGS_LIST_REVERT ->
                        if (value is MutableList<*>) {
                            return value.map {
                                @Suppress("UNCHECKED_CAST")
                                ListHistoryItem(it as AbsLayerSettings)
                            }
                        } else {
                            throw RuntimeException("SETTINGS_LIST_REVERT Strategy for type ${value.javaClass} is not possible")
                        }
                    RevertStrategy.REVERTIBLE_INTERFACE -> return (value as ScreenState).copyState()
                    else -> throw NoWhenBranchMatchedException("Strategy: " + (strategy as? RevertStrategy?)?.name)
                }
            }

            /**
             * Checks run in order: same reference or both null; one side null; then structural
             * cases for lists, maps, sets, layers, settings and StateValue. After those come
             * equals, a numeric tolerance of 0.0001, and per-edge RelativeRectFast tolerance.
             * Anything still unmatched counts as different.
             */
            fun valuesDiffer(baseValue: Any?, itemInSaveState: Any?): Boolean {
                if (baseValue === itemInSaveState) {
                    return false
                }
                if (baseValue == null || itemInSaveState == null) {
                    return true
                }

                when {

                    baseValue is List<*> && itemInSaveState is List<*> -> {
                        if (baseValue.size != itemInSaveState.size) {
                            return true
                        }
                        for (index in baseValue.indices) {
                            if (valuesDiffer(baseValue[index], itemInSaveState[index])) {
                                return true
                            }
                        }
                        return false
                    }
                    // Walks only the base map's keys; with equal sizes, a key missing from the
                    // other map reads as null there.
                    baseValue is Map<*, *> && itemInSaveState is Map<*, *> -> {
                        if (baseValue.size != itemInSaveState.size) {
                            return true
                        }
                        baseValue.keys.forEach {
                            if (valuesDiffer(baseValue[it], itemInSaveState[it])) {
                                return true
                            }
                        }
                        return false
                    }
                    baseValue is Set<*> && itemInSaveState is Set<*> -> {
                        if (baseValue.size != itemInSaveState.size) {
                            return true
                        }
                        baseValue.forEach {
                            if (itemInSaveState.contains(it).not()) {
                                return true
                            }
                        }
                        return false
                    }
                    // Layers are compared by class only, so two layers of the same class never
                    // count as different here, whatever their contents.
                    baseValue is AbsLayerSettings && itemInSaveState is AbsLayerSettings -> {
                        if (baseValue.javaClass == itemInSaveState.javaClass) {
                            return false
                        }
                        return true
                    }
                    baseValue is Settings<*> && itemInSaveState is Settings<*> -> {
                        if (baseValue.javaClass == itemInSaveState.javaClass) {
                            // Same-class settings are compared through fresh snapshots of both.
                            return SaveState(baseValue).hasChangesSince(SaveState(itemInSaveState))
                        } else {
                            return true
                        }
                    }
                    baseValue is StateValue && itemInSaveState is StateValue -> {
                        // Only two Value wrappers are compared with equals. Any pair involving
                        // NullValue counts as unchanged.
                        if (baseValue is StateValue.Value<*> && itemInSaveState is StateValue.Value<*>) {
                            return baseValue != itemInSaveState
                        }
                        return false
                    }
                }

                if (baseValue == itemInSaveState) {
                    return false
                }

                // Numbers, and strings that parse as doubles, are compared numerically. For
                // example, "2" and 2 give 2.0 and 2.0 and count as equal, and 0.30001 against 0.3
                // is within 0.0001.
                val baseValueFloat: Double? = if (baseValue is Number) {
                    (baseValue as Number).toDouble()
                } else {
                    baseValue.toString().toDoubleOrNull()
                }

                val saveValueFloat: Double? = if (itemInSaveState is Number) {
                    (itemInSaveState as Number).toDouble()
                } else {
                    itemInSaveState.toString().toDoubleOrNull()
                }

                if (baseValueFloat != null && saveValueFloat != null && abs(baseValueFloat - saveValueFloat) <= 0.0001) {
                    return false
                }

                if (baseValue is RelativeRectFast && itemInSaveState is RelativeRectFast) {

                    if (baseValue === itemInSaveState) {
                        return false
                    }

                    if (itemInSaveState == null || baseValue.javaClass != itemInSaveState.javaClass) {
                        return true
                    }

                    val floatCompareOffset = 0.001f
                    // Each edge may differ by up to 0.001. For example, a left edge of 0.1 against
                    // 0.1005 still counts as equal.
                    if (abs(itemInSaveState.relativeLeft - baseValue.relativeLeft) <= floatCompareOffset
                        && abs(itemInSaveState.relativeTop - baseValue.relativeTop) <= floatCompareOffset
                        && abs(itemInSaveState.relativeRight - baseValue.relativeRight) <= floatCompareOffset
                        && abs(itemInSaveState.relativeBottom - baseValue.relativeBottom) <= floatCompareOffset
                    ) {
                        return false
                    } else {
                        return true
                    }
                }
                return true
            }

            /**
             * A leading 0 byte means null; otherwise a serialized Class selects how the payload is
             * read. StateValue classes carry no payload and come back as NullValue. Lists are
             * rebuilt through the class's no-arg constructor, reading a count and then each
             * element recursively.
             */
            fun readValue(parcel: Parcel): Any? {
                if (parcel.readByte().toInt() == 0) {
                    return null
                }
                val valueClass = parcel.readSerializable() as Class<*>
                return when {
                    StateValue::class.java.isAssignableFrom(valueClass) -> StateValue.NullValue
                    MutableList::class.java.isAssignableFrom(valueClass) -> {

                        val values = parcel.readInt()

                        try {
                            (valueClass.newInstance() as MutableList<Any?>).apply {
                                for (j in 0 until values) {
                                    add(readValue(parcel))
                                }
                            }
                        } catch (e: IllegalAccessException) {
                            throw IllegalStateException("List implementation must have a default constructor!", e)
                        } catch (e: InstantiationException) {
                            throw IllegalStateException("List implementation must have a default constructor!", e)
                        }
                    }
                    ListHistoryItem::class.java.isAssignableFrom(valueClass) ->
                        ListHistoryItem(parcel)
                    Parcelable::class.java.isAssignableFrom(valueClass) ->
                        parcel.readParcelable<Parcelable>(valueClass.classLoader)
                    else -> parcel.readSerializable()
                }
            }

            /**
             * Mirrors readValue: a presence byte, the value's Class, then a payload chosen by
             * type. The when order matters, because a ListHistoryItem or list must not fall
             * through to the Parcelable or Serializable branches.
             */
            fun writeValue(parcel: Parcel, flags: Int, value: Any?) {
                if (value == null) {
                    parcel.writeByte(0)
                } else {
                    parcel.writeByte(1)
                    parcel.writeSerializable(value.javaClass)
                    when {
                        // Only the class is written, which is why readValue can only return
                        // NullValue for these.
                        value is StateValue -> Unit

                        // Matches any java.util.List, but readValue must later instantiate the
                        // runtime class with a no-arg constructor, as ArrayList allows.
                        value is MutableList<*> -> {
                            parcel.writeInt(value.size)
                            value.forEach { subValue ->
                                writeValue(parcel, flags, subValue)
                            }
                        }

                        value is ListHistoryItem -> {
                            parcel.writeSerializable(value.settingsClass)
                            val layerSettings = value.layerSettings
                            // UI layers and layers with selection UI are written as a null
                            // parcelable, so they read back with a null layerSettings.
                            if (layerSettings != null && !layerSettings.isUiLayer() && !layerSettings.hasSelectionUi()) {
                                parcel.writeParcelable(layerSettings, flags)
                            } else {
                                parcel.writeParcelable(null, flags)
                            }
                            value.saveState?.let {
                                parcel.writeByte(1)
                                it.write2Parcel(parcel, flags)
                            } ?: parcel.writeByte(0)
                        }

                        value is Parcelable -> parcel.writeParcelable(value, flags)
                        value is Serializable -> parcel.writeSerializable(value)

                        else -> throw IllegalStateException(
                            "Unsupported type in parcel. Value dump item should be " +
                                    "either serializable, parcelable or persistent = false: type = ${value.javaClass}"
                        )
                    }
                }
            }
        }
    }

    /**
     * Registers all fields annotated with [RevertibleField]
     *
     * @return true if revertible fields were found or the settings force reverting
     */
    fun scanRevertibleFields(): Boolean {
        // Only fields declared directly on the runtime class are scanned. Each annotated field is
        // made accessible and registered, and a field whose annotations cannot be read is logged
        // and skipped.
        javaClass.declaredFields.forEach { field ->
            try {
                field.declaredAnnotations.find { it.annotationClass.java == RevertibleField::class.java }
                    ?.let { annotation ->
                        annotation as RevertibleField
                        field.isAccessible = true
                        this.revertibleFields[field] = annotation
                    }
            } catch (e: Exception) {
                Log.w("Settings", "ValueField \"" + field.name + "\" is not revertible.", e)
            }
        }

        // Revertible when at least one annotated field exists, or when an ImglySettings reports
        // hasRevertibleSettings.
        return revertibleFields.isNotEmpty()
            || (this is ImglySettings && hasRevertibleSettings)
    }

    /*
     * *****************************************************************************
     * Event Implementation
     * *****************************************************************************
     */
    final override fun dispatchEvent(itemKey: String, immediate: Boolean) {
        // A key is recorded when it starts with simpleName followed by '.' or '_' and is not
        // revertedKey. For FooSettings, "FooSettings.COLOR" is recorded, while "FooSettingsX.A"
        // and a bare "FooSettings" are not. Every key, recorded or not, is then forwarded to the
        // superclass.
        if (itemKey.startsWith(simpleName)
            && itemKey.length > simpleName.length
            && itemKey != revertedKey
            && (itemKey[simpleName.length] == '.' || itemKey[simpleName.length] == '_')
        ) {
            lock.withLock {
                changedKeys += itemKey
            }
        }
        super.dispatchEvent(itemKey, immediate)
    }
}
