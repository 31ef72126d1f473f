package listeners

import androidx.preference.Preference

/**
 * Debug text preference listener: any text is accepted and shown as the preference's summary.
 */
class StringValueChangeListener : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        preference.summary = newValue?.toString()
        return true
    }
}
