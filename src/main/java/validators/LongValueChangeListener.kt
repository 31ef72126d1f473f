package validators

import androidx.preference.Preference

/**
 * Debug preference listener for long config values: text that is not a whole number is rejected,
 * an accepted value is shown as the preference's summary.
 */
class LongValueChangeListener : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val value = newValue?.toString()?.trim()?.toLongOrNull() ?: return false
        preference.summary = value.toString()
        return true
    }
}
