/*
 * Stores whether the challenge-creation onboarding was shown as one SharedPreferences boolean,
 * which stays false until markCompleted writes true asynchronously through apply.
 */
package app.onboarding

import android.content.SharedPreferences
import app.onboarding2.OnBoardingPreferences

class OnboardingPrefs(
    private val prefs: SharedPreferences
) : OnBoardingPreferences {

    override fun isCompleted(): Boolean {
        return prefs.getBoolean(KEY, false)
    }

    override fun markCompleted() {
        prefs.edit().putBoolean(KEY, true).apply()
    }

    private companion object {
        const val KEY = "CREATE_CHALLENGE_ON_BOARDING_SHOWN"
    }
}
