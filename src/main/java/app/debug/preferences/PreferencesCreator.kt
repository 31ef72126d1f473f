/*
 * Contract for objects that add one preference category to a given screen.
 */
package app.debug.preferences

import androidx.preference.PreferenceScreen

abstract class PreferencesCreator {

    abstract fun createCategory(screen: PreferenceScreen)
}
