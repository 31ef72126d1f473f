/*
 * Puts an edit-profile navigation request into a Bundle under the key "profile". It checks the
 * argument's type at runtime to choose Parcelable or Serializable storage. Navigation reads
 * actionId and arguments together.
 */
package app.navigation3

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import us.calrivo.app.profile.my.EditProfileNavArgs

data class EditProfileArgs(val profile: EditProfileNavArgs) : NavDirections {
    override val actionId = us.calrivo.app.R.id.edit_profile
    /**
     * A new Bundle is built every time this property is read.
     */
    override val arguments: Bundle
        get() = android.os.Bundle().apply {
            // Parcelable is checked first, so a type that implements both interfaces is stored as
            // Parcelable. A type that implements neither makes every read of arguments throw.
            if (Parcelable::class.java.isAssignableFrom(EditProfileNavArgs::class.java)) {
                putParcelable("profile", this@EditProfileArgs.profile)
            } else if (Serializable::class.java.isAssignableFrom(EditProfileNavArgs::class.java)) {
                putSerializable("profile", this@EditProfileArgs.profile as Serializable)
            } else {
                throw UnsupportedOperationException(
                    EditProfileNavArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
        }

    override fun toString() = "EditProfile(profile=$profile)"
}
