/*
 * Holds the user id for the other-user screen and rebuilds it from a navigation Bundle's "user_id"
 * entry. It throws IllegalArgumentException when that entry is absent or null.
 */
package app.di9

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments used to navigate to [OtherUserScreen].
 */
data class OtherUserScreenArgs(val userId: String) : NavArgs {

    /**
     * Prints a fixed class-name prefix, such as OtherUserScreenKt$OtherUserScreenArgs(userId=42)
     * for user id "42".
     */
    override fun toString(): String = "OtherUserScreenKt\$OtherUserScreenArgs(userId=$userId)"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OtherUserScreenArgs {
            // Set before any read, so values in the Bundle unparcel with this class's loader.
            bundle.classLoader = OtherUserScreenArgs::class.java.classLoader
            val __userId : String?
            if (bundle.containsKey("user_id")) {
                __userId = bundle.getString("user_id")
                if (__userId == null) {
                    throw IllegalArgumentException("Argument \"user_id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"user_id\" is missing and does not have an android:defaultValue")
            }
            return OtherUserScreenArgs(__userId)
        }
    }
}
