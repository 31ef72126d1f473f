package pincode

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments for adding a PIN. Only "hash" is required; both flags default to false when
 * absent from the bundle.
 */
data class AddPinCodeFragmentArgs(
	val hash: String,
	val isExternalFlow: Boolean = false,
	val editMode: Boolean = false
) : NavArgs {
	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): AddPinCodeFragmentArgs {
			// The class loader is set on the bundle before the first key is looked up; a missing
			// "is_external_flow" leaves the flag false.
			val isExternalFlow : Boolean =
					if (bundle.apply { classLoader = AddPinCodeFragmentArgs::class.java.classLoader }
							.containsKey("is_external_flow")) bundle.getBoolean("is_external_flow")
					else false
			// A missing or null "hash" throws IllegalArgumentException instead of falling back to
			// a default.
			val hash : String
			if (bundle.containsKey("hash")) {
				hash = bundle.getString("hash") ?: throw IllegalArgumentException("Argument \"hash\" is marked as non-null but was passed a null value.")
			} else {
				throw IllegalArgumentException("Required argument \"hash\" is missing and does not have an android:defaultValue")
			}
			val editMode : Boolean = if (bundle.containsKey("edit_mode")) bundle.getBoolean("edit_mode") else false
			return AddPinCodeFragmentArgs(hash, isExternalFlow, editMode)
		}
	}
}
