/*
 * Reads the required "actions" navigation argument from a Bundle into MenuFragmentArgs. It throws
 * when the key is absent, when the stored value is null, or when MenuNavArg is neither Parcelable
 * nor Serializable.
 */
package app.di2

import android.os.Bundle
import android.os.Parcelable
import us.calrivo.app.menu.MenuNavArg
import java.io.Serializable
import kotlin.IllegalArgumentException
import kotlin.UnsupportedOperationException
import androidx.navigation.NavArgs

data class MenuFragmentArgs(
  val actions: MenuNavArg
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MenuFragmentArgs {
      // The class loader is set before reading so a parcelled MenuNavArg can be rebuilt with this
      // app's classes.
      bundle.setClassLoader(MenuFragmentArgs::class.java.classLoader)
      val __actions : MenuNavArg?
      if (bundle.containsKey("actions")) {
        // This check runs on the class at runtime, so the cast below is reached only for
        // parcelable or serializable types.
        if (Parcelable::class.java.isAssignableFrom(MenuNavArg::class.java) ||
            Serializable::class.java.isAssignableFrom(MenuNavArg::class.java)) {
          __actions = bundle.get("actions") as MenuNavArg?
        } else {
          throw UnsupportedOperationException(MenuNavArg::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__actions == null) {
          throw IllegalArgumentException("Argument \"actions\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"actions\" is missing and does not have an android:defaultValue")
      }
      return MenuFragmentArgs(__actions)
    }
  }
}
