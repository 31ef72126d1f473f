/*
 * Keeps a single first-launch flag in the shared AppPreference store: isLoaded() reads true until
 * load() has written false, and stays false from then on.
 */
package app.data2

import android.content.Context
import app.logging.Logger2
import app.preferences.AppPreference
import app.repository.api.SyncController

class FirstLaunchPrefs(
    context: Context,
    private val errorLog: Logger2,
    private val appPreference: AppPreference
) : SyncController {

    override fun load() {
        appPreference.prefs.edit()
            .putBoolean(FIRST_LAUNCH, false)
            .apply()
    }

    override fun isLoaded(): Boolean {
        return appPreference.prefs.getBoolean(FIRST_LAUNCH, true)
    }

    companion object {
        private const val FIRST_LAUNCH = "FIRST_LAUNCH"
    }
}
