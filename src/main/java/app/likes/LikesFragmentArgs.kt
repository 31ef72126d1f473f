/*
 * Carries one required navigation argument, videoId, and rebuilds it from a Bundle, rejecting a
 * missing key or a null value.
 */
package app.likes

import androidx.navigation.NavArgs
import android.os.Bundle

data class LikesFragmentArgs(
    val videoId: String
) : NavArgs {
    companion object {
        @JvmStatic

        fun fromBundle(bundle: Bundle): LikesFragmentArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.classLoader = LikesFragmentArgs::class.java.classLoader
            // A key that is present but holds null passes this check and is rejected below.
            if (!bundle.containsKey("videoId")) {
                throw IllegalArgumentException("Required argument \"videoId\" is missing and does not have an android:defaultValue")
            } else {
                val videoId: String? = bundle.getString("videoId")
                if (videoId == null) {
                    throw IllegalArgumentException("Argument \"videoId\" is marked as non-null but was passed a null value.")
                } else {
                    return LikesFragmentArgs(videoId)
                }
            }
        }
    }
}
