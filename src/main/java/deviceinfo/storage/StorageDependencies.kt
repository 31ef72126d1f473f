package deviceinfo.storage

import app.preferences.PreferenceStore
import device.DisplayInfoEntity
import serialization.json.JsonConverter

/**
 * Holds the preference store and JSON converter passed together to storage code, and keeps the
 * last posted display info in them.
 */
internal class StorageDependencies(
    val preferences: PreferenceStore,
    val jsonSerializer: JsonConverter
) {
    /**
     * The display info last posted to the server; null until one was posted.
     */
    var displayInfoEntity: DisplayInfoEntity?
        get() = preferences.getString(DISPLAY_INFO_KEY, "")
            .takeIf { it.isNotEmpty() }
            ?.let { jsonSerializer.decode(DisplayInfoEntity::class, it) }
        set(value) {
            if (value == null) preferences.remove(DISPLAY_INFO_KEY)
            else preferences.putString(DISPLAY_INFO_KEY, jsonSerializer.encode(DisplayInfoEntity::class, value))
        }

    private companion object {
        const val DISPLAY_INFO_KEY = "display_info"
    }
}
