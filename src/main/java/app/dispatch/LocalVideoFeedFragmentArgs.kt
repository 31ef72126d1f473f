/*
 * Reads the required local video navigation argument from a Bundle into a typed NavArgs holder,
 * throwing instead of returning a partial object.
 */
package app.dispatch

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import us.calrivo.app.localvideosfeed.android.LocalVideoNavArg

data class LocalVideoFeedFragmentArgs(
  val localVideoNavArg: LocalVideoNavArg,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): LocalVideoFeedFragmentArgs {
      // The class loader is set before reading so that a Parcelable or Serializable value can be
      // rebuilt from the Bundle.
      bundle.setClassLoader(LocalVideoFeedFragmentArgs::class.java.classLoader)
      val __localVideoNavArg : LocalVideoNavArg?
      if (bundle.containsKey("local_video_nav_arg")) {
        // This checks the declared class, not the stored value, so an unsupported type throws even
        // when the key is present.
        if (Parcelable::class.java.isAssignableFrom(LocalVideoNavArg::class.java) ||
            Serializable::class.java.isAssignableFrom(LocalVideoNavArg::class.java)) {
          __localVideoNavArg = bundle.get("local_video_nav_arg") as LocalVideoNavArg?
        } else {
          throw UnsupportedOperationException(LocalVideoNavArg::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key present with a null value is rejected because the property is non-null.
        if (__localVideoNavArg == null) {
          throw IllegalArgumentException("Argument \"local_video_nav_arg\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"local_video_nav_arg\" is missing and does not have an android:defaultValue")
      }
      return LocalVideoFeedFragmentArgs(__localVideoNavArg)
    }
  }
}
