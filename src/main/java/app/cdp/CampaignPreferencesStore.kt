/*
 * Adapts a PreferenceStore to KeyValueStore: get reads the "campaign" entry, and put writes each
 * map entry as text or removes its key.
 */
package app.cdp

import app.preferences.PreferenceStore
import app.storage.api.KeyValueStore

class CampaignPreferencesStore(
    private val preferences: PreferenceStore
) : KeyValueStore {

    override fun get(): String {
        // If nothing is stored, this returns the four-letter text "null", not a Kotlin null.
        return preferences.getString("campaign", "null")
    }

    override fun put(data: Map<String, Any>) {
        data.forEach {
            val value = it.value?.toString()
            when {
                // A null value or one whose text is empty deletes the key.
                value.isNullOrEmpty().not() -> preferences.putString(it.key, it.value.toString())
                else -> preferences.remove(it.key)
            }
        }
    }

}
