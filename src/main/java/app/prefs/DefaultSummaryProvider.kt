/*
 * Supplies a list preference's summary: the selected entry's text, or the fixed default when that
 * entry is null or empty.
 */
package app.prefs

import androidx.preference.ListPreference
import androidx.preference.Preference

class DefaultSummaryProvider(private val defaultSummary: String): Preference.SummaryProvider<Preference> {

    override fun provideSummary(preference: Preference): CharSequence {
        // Any preference that is not a ListPreference makes this cast throw ClassCastException.
        val listPreference = preference as ListPreference
        return if (listPreference.entry.isNullOrEmpty()) defaultSummary else listPreference.entry.toString()
    }

}
