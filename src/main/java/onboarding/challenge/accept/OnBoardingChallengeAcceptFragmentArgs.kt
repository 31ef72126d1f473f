/*
 * Navigation arguments for the accept fragment, rebuilt from a Bundle by fromBundle.
 */
package onboarding.challenge.accept

import android.os.Bundle
import androidx.navigation.NavArgs

data class OnBoardingChallengeAcceptFragmentArgs(
    val challengeId: String?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnBoardingChallengeAcceptFragmentArgs {
            // The class loader is set before any value is read, so the bundle unparcels its
            // contents with this module's classes.
            bundle.classLoader = OnBoardingChallengeAcceptFragmentArgs::class.java.classLoader
            // The key must be present, but its value may be null: a key stored with a null value
            // gives a null challengeId, while a missing key throws IllegalArgumentException.
            return OnBoardingChallengeAcceptFragmentArgs(
                challengeId = if (bundle.containsKey("challengeId"))
                    bundle.getString("challengeId")
                else
                    throw IllegalArgumentException("Required argument \"challengeId\" is missing and does not have an android:defaultValue")
            )
        }
    }
}
