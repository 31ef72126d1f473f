/*
 * Rebuilds the values that DorsaVo writes from a Bundle. It throws IllegalArgumentException when a
 * required string is absent or null, and it sets each missing flag to false.
 */
package pincode

import android.os.Bundle
import androidx.navigation.NavArgs

data class DorsaVoCodeFragmentArgs(
	val code: String,
	val hash: String,
	val isExternalFlow: Boolean = false,
	val editMode: Boolean = false
) : NavArgs {
	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): DorsaVoCodeFragmentArgs {
			val code: String
			// The class loader is set on the bundle before "code", the first key, is looked up.
			if (bundle.apply { classLoader = DorsaVoCodeFragmentArgs::class.java.classLoader }.containsKey("code")) {
				code = bundle.getString("code") ?: throw IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.")
			} else {
				throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
			}
			val hash: String
			// Both "code" and "hash" must be present and non-null. Either failure throws before
			// any flag is read.
			if (bundle.containsKey("hash")) {
				hash = bundle.getString("hash") ?: throw IllegalArgumentException("Argument \"hash\" is marked as non-null but was passed a null value.")
			} else {
				throw IllegalArgumentException("Required argument \"hash\" is missing and does not have an android:defaultValue")
			}
			// A missing flag becomes false, the same as the constructor default, so a bundle that
			// holds only code and hash is still accepted.
			val isExternalFlow : Boolean = if (bundle.containsKey("is_external_flow")) bundle.getBoolean("is_external_flow") else false
			val editMode : Boolean = if (bundle.containsKey("edit_mode")) bundle.getBoolean("edit_mode") else false
			return DorsaVoCodeFragmentArgs(code, hash, isExternalFlow, editMode)
		}
	}
}
