/*
 * Stores in SharedPreferences whether this onboarding is completed, as one boolean that defaults
 * to false and is only ever set to true here.
 */
package onboarding.challenge.accept

import android.content.SharedPreferences
import app.onboarding2.OnBoardingPreferences

class OnBoardingPrefsStore(
    private val prefs: SharedPreferences
) : OnBoardingPreferences {

    override fun isCompleted(): Boolean {
        return prefs.getBoolean(KEY_FLAG, false)
    }

    override fun markCompleted() {
        // apply() updates the in-memory value at once and writes to disk in the background.
        prefs.edit()
            .putBoolean(KEY_FLAG, true)
            .apply()
    }

    private companion object {
        const val KEY_FLAG = "ACCEPT_CHALLENGE_ON_BOARDING_SHOWN"
    }
}
