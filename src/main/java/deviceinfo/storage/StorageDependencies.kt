package deviceinfo.storage

import app.preferences.PreferenceStore
import serialization.json.JsonConverter

/**
 * Holds the preference store and JSON converter passed together to storage code.
 */
internal class StorageDependencies(
    val preferences: PreferenceStore,
    val jsonSerializer: JsonConverter
)
