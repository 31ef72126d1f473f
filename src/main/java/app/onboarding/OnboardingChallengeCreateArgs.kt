/*
 * Holds the navigation arguments of the onboarding challenge-create screen, read from a Bundle,
 * with onlyInfoMode defaulting to false when the key is absent.
 */
package app.onboarding

import androidx.navigation.NavArgs
import android.os.Bundle

data class OnboardingChallengeCreateArgs(val onlyInfoMode: Boolean = false) : NavArgs {
    override fun toString(): String {
        return "OnBoardingChallengeCreateFragmentArgs(onlyInfoMode=$onlyInfoMode)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnboardingChallengeCreateArgs {
            val onlyInfoMode = bundle.run {
                // Sets the bundle's class loader to this class's loader before any value is read.
                classLoader = OnboardingChallengeCreateArgs::class.java.classLoader
                if (containsKey("only_info_mode")) {
                    getBoolean("only_info_mode")
                } else {
                    false
                }
            }
            return OnboardingChallengeCreateArgs(onlyInfoMode)
        }
    }
}
