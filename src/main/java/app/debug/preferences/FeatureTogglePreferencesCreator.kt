/*
 * Builds a debug preference category with one editable entry for each boolean, string and long
 * config value. Each kind is added in alphabetical order of its enum names, and each entry's key
 * is the enum name, so a stored value maps back to its entry. Switches are checked from
 * AppConfig's current booleans. Text fields show the current value as their summary, and the
 * string and long fields route edits through change listeners.
 */
package app.debug.preferences

import androidx.preference.EditTextPreference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import kotlinx.coroutines.runBlocking
import listeners.StringValueChangeListener
import app.config2.AppConfig
import us.calrivo.R
import us.calrivo.app.config.domain.entity.ConfigBoolValue
import us.calrivo.app.config.domain.entity.ConfigLongValue
import us.calrivo.app.config.domain.entity.ConfigStringValue
import validators.LongValueChangeListener

@Suppress("unused")
class FeatureTogglePreferencesCreator(private val appConfig: AppConfig) : PreferencesCreator() {

    /**
     * Starts empty and nothing here adds to it, so every lookup returns null and string defaults
     * come from AppConfig.
     */
    private val cache: Map<String, String> = emptyMap()

    override fun createCategory(screen: PreferenceScreen) {
        val category = PreferenceCategory(screen.context).apply {
            key = "apps_global_preferences"
            title = context.resources.getString(R.string.debug_feature_toggles_title)
            setIcon(R.drawable.ic_outline_settings_24)
        }
        screen.addPreference(category)
        with(screen.context) {
            ConfigBoolValue.values().sortedBy { it.name }.forEach {
                category.addPreference(
                    SwitchPreferenceCompat(this).apply {
                        key = it.name
                        title = it.name
                        isChecked = appConfig.getBool(it)
                        isSingleLineTitle = false
                    }
                )
            }
            ConfigStringValue.values().sortedBy { it.name }.forEach {
                val cached = cache[it.name]
                category.addPreference(
                    EditTextPreference(this).apply {
                        key = it.name
                        title = it.name
                        // runBlocking holds the calling thread until the value is read, so the
                        // category is complete before createCategory returns.
                        summary = runBlocking { appConfig.getString(it) }
                        // A preference default only takes effect while nothing is stored yet under
                        // this key.
                        setDefaultValue(cached ?: appConfig.getString(it))
                        onPreferenceChangeListener = StringValueChangeListener()
                    }
                )
            }
            // Long fields get no default value, so their text box starts from whatever is already
            // stored under the key.
            ConfigLongValue.values().sortedBy { it.name }.forEach {
                category.addPreference(
                    EditTextPreference(this).apply {
                        key = it.name
                        title = it.name
                        summary = runBlocking { appConfig.getLong(it).toString() }
                        onPreferenceChangeListener = LongValueChangeListener()
                    }
                )
            }
        }
    }
}
