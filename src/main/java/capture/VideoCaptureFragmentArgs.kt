/*
 * Navigation arguments for the capture screen, read from a Bundle in which both keys must be
 * present, though either value may be null.
 */
package capture

import android.os.Bundle
import androidx.navigation.NavArgs

data class VideoCaptureFragmentArgs(
    val challengeId: String?,
    val videoUri: String?,
) : NavArgs {
    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): VideoCaptureFragmentArgs {
            bundle.classLoader = VideoCaptureFragmentArgs::class.java.classLoader
            // A missing key throws IllegalArgumentException, while a key present with a null value
            // yields null; for example, a bundle holding only challengeId fails on videoUri.
            val challengeId: String? = if (bundle.containsKey("challengeId")) {
                bundle.getString("challengeId")
            } else {
                throw IllegalArgumentException("Required argument \"challengeId\" is missing and does not have an android:defaultValue")
            }
            val videoUri: String? = if (bundle.containsKey("videoUri")) {
                bundle.getString("videoUri")
            } else {
                throw IllegalArgumentException("Required argument \"videoUri\" is missing and does not have an android:defaultValue")
            }
            return VideoCaptureFragmentArgs(challengeId, videoUri)
        }
    }
}
