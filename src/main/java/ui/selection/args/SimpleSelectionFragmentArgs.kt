/*
 * Wraps the simple selection screen's navigation argument and rebuilds it from a Bundle under the
 * key "data". Reading fails if the key is missing, if the value is null, or if the argument type
 * is neither Parcelable nor Serializable.
 */
package ui.selection.args

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import us.calrivo.app.simple.selection.SimpleSelectionNavArgs

data class SimpleSelectionFragmentArgs(
    val data: SimpleSelectionNavArgs,
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SimpleSelectionFragmentArgs {
            // The class loader must be set before get is called. Otherwise, unparcelling may not
            // find the argument class.
            bundle.classLoader = SimpleSelectionFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("data")) {
                throw IllegalArgumentException("Required argument \"data\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(SimpleSelectionNavArgs::class.java) &&
                !Serializable::class.java.isAssignableFrom(SimpleSelectionNavArgs::class.java)
            ) {
                throw UnsupportedOperationException(
                    SimpleSelectionNavArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            val data = bundle.get("data") as SimpleSelectionNavArgs?
                ?: throw IllegalArgumentException("Argument \"data\" is marked as non-null but was passed a null value.")
            return SimpleSelectionFragmentArgs(
                data = data
            )
        }
    }
}
