/*
 * Rebuilds the required profile argument from a navigation Bundle. It throws rather than returning
 * partial arguments when the key is absent, the stored value is null, or the type cannot be stored
 * in a Bundle.
 */
package app.profile.edit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import us.calrivo.app.profile.my.EditProfileNavArgs

data class EditProfileFragmentArgs(
    val profile: EditProfileNavArgs
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditProfileFragmentArgs {
            // The class loader is set before reading so that app-defined Parcelable classes can be
            // recreated from the Bundle.
            bundle.classLoader = EditProfileFragmentArgs::class.java.classLoader
            val __profile : EditProfileNavArgs?
            if (bundle.containsKey("profile")) {
                // The check runs on the declared class, not on the stored object, so it gives the
                // same result on every call.
                if (Parcelable::class.java.isAssignableFrom(EditProfileNavArgs::class.java) ||
                                Serializable::class.java.isAssignableFrom(EditProfileNavArgs::class.java)) {
                    __profile = bundle.get("profile") as EditProfileNavArgs?
                } else {
                    throw UnsupportedOperationException(EditProfileNavArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected as well as a missing key.
                if (__profile == null) {
                    throw IllegalArgumentException("Argument \"profile\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"profile\" is missing and does not have an android:defaultValue")
            }
            return EditProfileFragmentArgs(__profile)
        }
    }
}
