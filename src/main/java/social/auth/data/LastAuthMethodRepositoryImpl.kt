/*
 * Saves the last used auth method to preferences as its name string and reads it back.
 */
package social.auth.data

import app.auth.entity.AuthMethod2
import app.preferences.PreferenceStore
import app.social.ViewStateHolder
import us.calrivo.auth.domain.entity.SocialNetworks

internal class LastAuthMethodRepositoryImpl(
    private val prefs: PreferenceStore,
) : ViewStateHolder {

    override fun setState(viewState: AuthMethod2) {
        prefs.putString(
            key = PREFS_KEY,
            value = viewState.name,
        )
    }

    override fun get(): AuthMethod2 {
        val key = prefs.getString(PREFS_KEY, "")
        // A stored name that matches neither Email nor any SocialNetworks entry falls back to
        // None, which also covers nothing being saved yet.
        return (listOf<AuthMethod2>(AuthMethod2.Email) + SocialNetworks.entries)
            .firstOrNull { it.name == key } ?: AuthMethod2.None
    }

    companion object {
        private const val PREFS_KEY = "LAST_AUTH_METHOD"
    }
}
