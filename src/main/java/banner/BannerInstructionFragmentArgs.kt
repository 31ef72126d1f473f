/*
 * Rebuilds the navigation arguments from a Bundle. fromBundle requires the "banner_tab" key and
 * checks that BannerTab can be stored as Parcelable or Serializable. It then reads and casts the
 * value, and rejects a missing key or a null value with IllegalArgumentException.
 */
package banner

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import us.calrivo.banner.domain.BannerTab

data class BannerInstructionFragmentArgs(
    val bannerTab: BannerTab
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BannerInstructionFragmentArgs {
            // Set before reading so that a stored BannerTab can be unmarshalled with this class's
            // loader.
            bundle.classLoader = BannerInstructionFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("banner_tab")) {
                throw IllegalArgumentException("Required argument \"banner_tab\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(BannerTab::class.java) && !Serializable::class.java.isAssignableFrom(BannerTab::class.java)) {
                throw UnsupportedOperationException(BannerTab::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // A stored value of another type fails the cast with ClassCastException instead.
                val bannerTab = bundle.get("banner_tab") as BannerTab? ?: throw IllegalArgumentException("Argument \"banner_tab\" is marked as non-null but was passed a null value.")
                return BannerInstructionFragmentArgs(bannerTab)
            }
        }
    }
}
