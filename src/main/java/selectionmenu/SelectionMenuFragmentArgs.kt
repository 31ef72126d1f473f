package selectionmenu

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import us.calrivo.selection.menu.SelectionMenuConfig

/**
 * Navigation arguments of the selection menu sheet: the menu to show, required and non-null.
 */
data class SelectionMenuFragmentArgs(
    val config: SelectionMenuConfig,
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectionMenuFragmentArgs {
            // The class loader is set first so the parcelled config can be read with this app's
            // classes.
            bundle.classLoader = SelectionMenuFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("config")) {
                throw IllegalArgumentException("Required argument \"config\" is missing and does not have an android:defaultValue")
            }
            val config = BundleCompat.getParcelable(bundle, "config", SelectionMenuConfig::class.java)
                ?: throw IllegalArgumentException("Argument \"config\" is marked as non-null but was passed a null value.")
            return SelectionMenuFragmentArgs(config)
        }
    }
}
