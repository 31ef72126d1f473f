/*
 * Takes a PreferenceStore at construction but declares no members of its own.
 */
package database.config

import app.preferences.PreferenceStore

class DatabasePassphraseProvider(
    private val preferences: PreferenceStore
)
